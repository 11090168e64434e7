/*
 * Controls the validate-transform process. Construction merges a properties file into the system
 * properties, then starts the worker thread that runs the transform script and the writer thread
 * that feeds it. The status, state and revised-data queries read their values from that worker.
 * runUpdate launches the optional update script on its own thread, guarded by
 * _runningUpdateScript. That thread reports start and finish through the static fire methods,
 * which call each listener registered in knownProxies and drop any listener that throws. Listener
 * handles come from a callback factory that is looked up once and, if it is addressed, started on
 * a port derived from the RMI port.
 */
package wcds.dataAcquisition.transform;

import hec.callback.services.AddressedFactory;
import hec.callback.services.generic.ServerFactory;
import hec.callback.util.AddressedFactoryUtil;
import hec.callback.util.CallbackLookupUtil;
import hec.data.extractpost.Extract;
import hec.data.extractpost.ListStatisticsModel;
import hec.message.StatusReportingServer;
import hec.rmi.proxy.a;
import hec.server.AclServer;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;

import wcds.lang.DssAction;
import wcds.lang.WcdsProperties;

/**
 * Server which runs the validate-transform script on a worker thread,
 * optionally runs an update script on request and reports its status.
 */

public class ValidateTransformControlImpl extends StatusReportingServer implements ServerValidateTransformControl, ValidateTransformControl,AclServer {

    /**
     * Resolved through RMAIO.getPropertyFilePath in initialize; entries in this file overwrite
     * system properties with the same name.
     */
    static String propertiesfilename = "valTrnControl.properties";

    /* Name given to this server. */
    transient String controlName = new String("ValTrnControl");
    /** Full path to script. */
    String _scriptFilePath=null;
    /**
     * When this is null or empty, no update script is defined, so isUpdateDefined returns false
     * and runUpdate refuses to start.
     */
    String _updateScriptFilePath=null;

    /** Whether the update script is currently running. */
    boolean _runningUpdateScript = false;
    List<Serializable> _updateScriptHandles=new ArrayList();
    boolean _working = false;
    /**
     * Created in startWorker; most of the query methods below dereference it without a check, so
     * they assume startWorker has already run.
     */
    ValidateTransformWorker _worker = null;
    Thread _workerThread = null;

    /** Map to hold update script listeners, those who subscribe to know
     * whent the update script begins or is done.
     */
    private Map<Serializable,UpdateScriptListener> knownProxies = new HashMap();

    /**
     * Looked up lazily by getUpdateScriptListenerFactory and then reused; it stays null if the
     * lookup finds nothing, so the next call looks it up again.
     */
    private ServerFactory<UpdateScriptListener> _updateScriptListenerFactory = null;

    public ValidateTransformControlImpl() throws RemoteException {
        initialize();
    }

    /**
     * Both constructors end in initialize, which starts the worker and writer threads and can end
     * the JVM if the transform script property is missing.
     */
    public ValidateTransformControlImpl(int serverID) throws RemoteException {
        super(serverID);
        initialize();
    }

    /**
     * Appends to the base state in the same key=value; form used throughout this class; the update
     * script path is appended as is, so a null value appears as null.
     */
    @Override
    public StringBuffer getInitiationState(StringBuffer sb)
    {
        super.getInitiationState(sb);
        sb.append("Transformation Script=");
        sb.append(getScriptFilePath());
        sb.append(";");
        sb.append("Validate Transform Now Script=");
        sb.append(_updateScriptFilePath);
        sb.append(";");
        return sb;
    }

    /** Provide the status info to this prog. */
    public StringBuffer getStatus(StringBuffer sb)
    {
        // Builds semicolon-separated key=value pairs. The worker's MIN_VALUE return codes and
        // durations, and null statistics, are printed as Undefined. If writing the statistics
        // fails, the error is logged and that value is left empty before its separator.
        sb.append("Started=");
        sb.append(getControllableServerStartTime());

        // Report the statistics of the last extract.
        ListStatisticsModel statistics = null;
        statistics = _worker.getLastExtractStatistics();
        sb.append(";Last Extract Statistics=");
        if (statistics==null)
            sb.append("Undefined");
        else
        {
            // pull it together and dump it to the stringbuffer
            try
            {
                // Only the header of the statistics model is written; closing the buffered writer
                // flushes it into the StringWriter before its text is read.
                StringWriter w = new StringWriter();
                BufferedWriter bw = new BufferedWriter(w);
                statistics.writeHeaderToStream(bw);
                bw.close();
                sb.append(w.toString());
            }
            catch ( Exception ex){
                System.out.println("Error in getting status. " + ex);
            }
        }
        sb.append(";");
        int LVRC = _worker.getLastScriptReturnCode();
        sb.append("Last Script Return Code=");
        if (LVRC!=Integer.MIN_VALUE)
        {
            sb.append(LVRC);
        }
        else
        {
            sb.append("Undefined");
        }
        sb.append(";");

        long last = _worker.getLastScriptExecutionDuration();
        sb.append("Last Script Execution Duration=");

       if(last != Long.MIN_VALUE){
           sb.append(last);
       }else{
           sb.append("Undefined");
       }

        sb.append(";");
        String str = _worker.getFileCreationRate();
        sb.append("Watched Directory File Creation Rate=");
        sb.append(str);
        sb.append(";");
        ListStatisticsModel pst = _worker.getLastPostStatistics();
        sb.append("Last Post Statistics=");
        if (pst==null)
            sb.append("Undefined");
        else
        {
            // pull it together and dump it to the stringbuffer
            try
            {
                StringWriter w = new StringWriter();
                BufferedWriter bw = new BufferedWriter(w);
                pst.writeHeaderToStream(bw);
                bw.close();
                sb.append(w.toString());
            }
            catch ( Exception ex){
                System.out.println("Error getting status. " + ex);
            }
        }
        sb.append(";");

        return sb;
    }
     
    public StringBuffer getCurrentState(StringBuffer sb)
    {
        super.getCurrentState(sb);
        // Unlike getStatus, this method handles a missing worker, in which case only the base
        // state is reported.
        if (_worker!=null)
        {
            sb.append("Worker Performing=");
            sb.append(_worker.getCurrentJob());
            sb.append(";");
        }
        return sb;
    }

    public boolean isProcessing(){
        return _worker.isProcessing();
    }

    public TimeZone getTimeZone(){
        return _worker.getTimeZone();
    }

    public String getRevisedDssFileUrl(){
        return _worker.getPostDssUrl();

    }

    /**
     * fromDateTime goes into setRequest, toDateTime into setFunction and options into setRule, and
     * the worker's post DSS URL is attached as the action's URL.
     */
    public DssAction getRevisedDssAction(String dssFile,
                                        String dssPath,
                                        String fromDateTime,
                                        String toDateTime,
                                        int options){
        DssAction dAction = new DssAction(dssFile, dssPath);
        dAction.setRequest(fromDateTime);
        dAction.setFunction(toDateTime);
        dAction.setRule(options);
        dAction.setDssUrl(getRevisedDssFileUrl());
        return dAction;
    }

    public Extract getRevisedExtract(String alias){
        return _worker.getDependencies().getRevisedExtract(alias);
    }

    /**
     * Synchronized like runUpdate, so the check here and the flag set there happen as one step: a
     * second request made while a run is active gets false.
     */
    public synchronized boolean isUpdateRunnable(){
        if(isUpdateDefined() && ! _runningUpdateScript){
            return true;
            
        }
        return false;
    }

    public boolean isUpdateDefined(){
        if(_updateScriptFilePath == null || _updateScriptFilePath.length() < 1){
            return false;
        }
         return true;
    }

    
    /**
     * Marks the shutdown as initiated and then delegates to the inherited timeout-only shutdown;
     * statusLevel is unused, and false is returned whatever the outcome.
     */
    public boolean shutdown(int statusLevel, int timeoutSeconds)
    {
        super.shutdownInitiated();
        shutdown(timeoutSeconds);

        return false;
    }

    /**
     * Method to notify all the update script listeners that the update script has
     * finished.
     */
    private void notifyUpdateScriptFinished(){
        // have to get the known Proxies from private property
        Map<Serializable,UpdateScriptListener> tmp = new HashMap<Serializable,UpdateScriptListener>();

        // Copies the listeners while holding the map lock, so the callbacks, which may be remote,
        // run without the lock and do not block new registrations; notify wakes one thread waiting
        // on the map, if there is one.
        synchronized(knownProxies){
            tmp.putAll(knownProxies);
            knownProxies.notify();

        }
        // populate failures with proxies which have an exception thrown
        Set<Serializable> failures = new HashSet<Serializable>();

        for(Map.Entry<Serializable,UpdateScriptListener> entry : tmp.entrySet()) {
            Serializable key = entry.getKey();
            UpdateScriptListener usl = entry.getValue();

            try{
                usl.updateScriptFinished();

            }catch(Exception ex){
                // catch the exception, take note and keep trucking
                Logger.getLogger(ValidateTransformControlImpl.class.getName()).log(Level.FINE, "Error notifying update script finished.", ex);
                // A listener that throws is recorded here and removed after the loop, so a client
                // that cannot be reached is dropped at its first failed notification.
                failures.add(key);
            }
        }

        synchronized(knownProxies){
            // Removal goes by the keys taken from the snapshot, so a listener that registered
            // again under the same key during the loop is removed as well.
            knownProxies.keySet().removeAll(failures);
            knownProxies.notify();
        }
    }

    /**
     * Method to notify all the update listeners that the update script is
     * beginning work.
     */
    private synchronized void notifyUpdateScriptStarted(){
        // have to get the known Proxies from private property
        Map<Serializable,UpdateScriptListener> tmp = new HashMap<Serializable,UpdateScriptListener>();

        // Uses the same snapshot, call and prune sequence as notifyUpdateScriptFinished, but this
        // method also holds the instance lock, so it cannot run at the same time as runUpdate or
        // the other synchronized methods.
        synchronized(knownProxies){
            tmp.putAll(knownProxies);
            knownProxies.notify();

        }
        // populate failures with proxies which have an exception thrown
        Set<Serializable> failures = new HashSet<Serializable>();

        for(Map.Entry<Serializable,UpdateScriptListener> entry : tmp.entrySet()) {
            Serializable key = entry.getKey();
            UpdateScriptListener usl = entry.getValue();

            try{
                usl.updateScriptStarted();

            }catch(Exception ex){
                // catch the exception, take note and keep trucking
                Logger.getLogger(ValidateTransformControlImpl.class.getName()).log(Level.FINE, "Error notifying update script started.", ex);
                failures.add(key);
            }
        }

        synchronized(knownProxies){
            knownProxies.keySet().removeAll(failures);
            knownProxies.notify();
        }
    }

    /**
     * The flag is set before the thread starts so that a concurrent caller sees the run as active;
     * false is returned when no update script is defined or one is already running.
     */
    public synchronized boolean runUpdate(){
        if (isUpdateRunnable())
        {
            _runningUpdateScript=true;
            new UpdateScriptThread(this).start();
            return true;
        }
        else {
            return false;
        }
    }
    
    public String getScriptFilePath()
    {
        return _scriptFilePath;
    }

    private void initialize()throws RemoteException
    {
        // WcdsProperties are loaded first and the validate-transform file is laid on top, so its
        // values win for duplicate keys; a missing or unreadable file is only logged, and startup
        // continues with the existing properties.
        WcdsProperties.load();
        String propfullpath = RMAIO.getPropertyFilePath(propertiesfilename);

        Properties props = System.getProperties();
        // add or overwrite the system properties with the content of the
        //   validate-transform properties file
        try {
            System.out.println("Loading ValidateTransform Properties as: " + propfullpath);
            props.load(new FileInputStream(propfullpath));
            System.setProperties(props);
        }
        catch (Exception e) {
            System.out.println("Could not load " + propfullpath + " into System Properties  " + e);
        }
        setName(controlName);
        System.out.println("Starting ValidateTransformControlImpl(" + port + ")");
        startWorker();
    }
    
    public void startWorker()
    {
        // The transform script property is required: without it, the error is recorded and the JVM
        // exits with status -1. The update script property is optional and only produces a
        // warning.
        _scriptFilePath=System.getProperty("validate-transform.script");
        if (_scriptFilePath!=null)
            _scriptFilePath=RMAIO.parsePathName(_scriptFilePath);
        else
        {
            String msg="Property: 'validate-transform.script' is not defined. Exiting.";
            System.out.println(msg);
            addErrorMessage("Initialization Error",msg);
            System.exit(-1);                
        }

        _updateScriptFilePath=System.getProperty("validate-transform.update.script");
        if (_updateScriptFilePath!=null)
            _updateScriptFilePath=RMAIO.parsePathName(_updateScriptFilePath);
        else
        {
            String msg="Warning! Property: 'validate-transform.update.script' is not defined. Continuing.";
            System.out.println(msg);
            addErrorMessage("Initialization Error",msg);
        }

        _worker = new ValidateTransformWorker(this);
        _workerThread = new Thread(_worker);
        _workerThread.start();

        // The writer makes the batches the worker reads, from the SHEF decoder process.
        ValidateTransformWriter writer = new ValidateTransformWriter();
        writer.setWatchedDirectoryPath(System.getProperty("validate-transform.directory.watched"));
        writer.setInterval(System.getProperty("validate-transform.replay.interval.type"),
            RMAIO.parseInt(System.getProperty("validate-transform.replay.interval.length")));
        new Thread(writer, "ValidateTransformWriter").start();
    }
    
    /**
     * Remote callers see only the ValidateTransformControl interface, and the handler kept in
     * _aclServerProxy serves as the proxy's invocation handler.
     */
    protected Remote getServerSideProxies(ClassLoader classLoader) {
        Remote masterProxy = super.getServerSideProxies(classLoader);
        _aclServerProxy = new a(masterProxy, this);
        ValidateTransformControl itVTC  = (ValidateTransformControl) Proxy.newProxyInstance(classLoader, new Class[]{ValidateTransformControl.class}, _aclServerProxy);
        return itVTC;
    }

    /**
     * Reads validate-transform.loginServer0, loginServer1 and so on up to the first missing index,
     * so a gap ends the list: if 0, 1 and 3 are set, only 0 and 1 are returned. When none are set,
     * a message is printed and the list comes back empty.
     */
    protected List getLoginServerUrls() {
        // read the numbered login server properties
        String baseName = "validate-transform.loginServer";
        String defaultListUrls = null;
        int instance = 0;
        // find properties starting at zero, assuming they are sequential
        List retList = new ArrayList();
        while (true){
            String tmp = System.getProperty(baseName + instance);
            if (tmp == null) break;
            retList.add(tmp);
            ++instance;
        }
        // check if there are any and if so return
        if ( retList.size() > 0 ) return retList;
        System.out.println("getLoginServerUrls: property 'validate-transform.loginServer<#>' not defined using default "
                    );
        return retList;

    }

    /**
     * The system property takes precedence; otherwise the literal path is returned with its
     * $CWMS_HOME token unexpanded.
     */
    public String getAclFileName() {
        String fromProp = System.getProperty("validate-transform.aclFile");
        if (fromProp != null)
        {
            return fromProp;
        }
        return "$CWMS_HOME/config/acl/validate-transform.acl";
    }

    /**
     * The handle comes from getUpdateScriptListenerHandle. The factory resolves it to a listener
     * proxy that is stored under that handle, so registering the same handle again replaces the
     * earlier entry.
     */
    public void addUpdateScriptListener(Serializable proxyfactory) throws RemoteException {
        ServerFactory<UpdateScriptListener> fact = getUpdateScriptListenerFactory();
        UpdateScriptListener usl = (UpdateScriptListener) fact.findInstance(proxyfactory).getProxy();
        synchronized (knownProxies){
            knownProxies.put(proxyfactory, usl);
            knownProxies.notify();
        }
    }

    /**
     * Removing a handle that was never registered has no effect, and the removed listener is not
     * used afterwards.
     */
    public synchronized void removeUpdateScriptListener(Serializable handle) throws RemoteException {
        UpdateScriptListener usl = null;
        synchronized(knownProxies){
            usl = knownProxies.remove(handle);
            knownProxies.notify();

        }
    }

    /**
     * Clients call this first to get a handle and then pass it to addUpdateScriptListener; each
     * call creates a new factory instance and returns that instance's URL.
     */
    public Serializable getUpdateScriptListenerHandle() throws RemoteException {
        // get the proxy factory, make a new instance of it, and return the
        //   url
        ServerFactory<UpdateScriptListener> fact = getUpdateScriptListenerFactory();
        return fact.newInstance().getUrl();
           
    }

    /**
     * Synchronized so that concurrent first calls carry out the lookup and the factory start only
     * once.
     */
    public synchronized ServerFactory<UpdateScriptListener> getUpdateScriptListenerFactory() {
        if (_updateScriptListenerFactory == null) {
            // now look up the factory, should only need to do this once.
            String id = "hec/updatescriptlistener";
            _updateScriptListenerFactory = (ServerFactory) CallbackLookupUtil.findInstance(id, ServerFactory.class);
            // instanceof is false for null, so a failed lookup skips the factory start and is only
            // logged.
            if (_updateScriptListenerFactory instanceof AddressedFactory)
            {
                startAddressedFactory((AddressedFactory)_updateScriptListenerFactory);
            }
            if ( _updateScriptListenerFactory == null) {
                Logger.getLogger(ValidateTransformControlImpl.class.getName()).log(Level.INFO, "CalbackLookupUtil unable to find " + id);
            }

        }
        return _updateScriptListenerFactory;
    }

    private void startAddressedFactory(AddressedFactory af){
        String host = getHost();
        // The FactoryPort property wins when set; otherwise the port is the RMI port plus the next
        // port offset, so an RMI port of 1099 with an offset of 1 gives 1100.
        int defaultPort = Integer.getInteger("FactoryPort", getRmiPort() + getNextPortOffset());
        AddressedFactoryUtil.startFactory(defaultPort, host, null, af);
    }

    /** Lets the update script thread report that the script has started. */
    static void fireUpdateScriptStarted(ValidateTransformControlImpl impl) {
        impl.notifyUpdateScriptStarted();
    }

    /** Lets the update script thread report that the script has finished. */
    static void fireUpdateScriptFinished(ValidateTransformControlImpl impl) {
        impl.notifyUpdateScriptFinished();
    }
 
}
