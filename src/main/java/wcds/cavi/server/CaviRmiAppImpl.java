/*
 * Serves the CAVI RMI application by taking the DBI server URL from the cwms.dbi.server system
 * property and building one RmiDbiWrapper for it, which is cached until the coop state changes the
 * URL. The constructor records the URL seen at startup so that coop state 0 can restore it. Remote
 * access goes through dynamic proxies that expose only the CaviRmiApp interface. On the client
 * side the proxy uses a user-notifying handler, and on the server side it uses the handler kept in
 * _aclServerProxy. The deprecated workspace creators log a warning with a stack trace, then
 * delegate to openWorkspace.
 */
package wcds.cavi.server;

import hec.io.Identifier;
import hec.io.StatusObject;
import hec.rmi.csinterface.RmiWorkspace;
import hec.rmi.proxy.NotifyUserProxy;
import hec.rmi.proxy.a;
import hec.server.AclServer;
import hec.server.RmiAppImpl;

import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;

import wcds.cavi.CaviRmiApp;
import wcds.cavi.admin.CaviRmiAppStatus;
import wcds.dbi.client.RmiDbiWrapper;
import wcds.hfp.server.HfpRMIServer;
import wcds.hms.server.HmsServer;
import wcds.lang.WcdsProperties;

public class CaviRmiAppImpl extends RmiAppImpl implements CaviRmiApp,AclServer
{

    /**
     * Cached DBI connection; while it is null, the next getDbi call builds a new one from whatever
     * URL the property holds at that moment.
     */
    RmiDbiWrapper _dbiWrapper=null;
    private String _error;
    private String _coopDbiUrl;
    /**
     * Captured once at construction, because coopStateChanged overwrites the system property and
     * needs this value to undo the switch.
     */
    private String _defaultDbiUrl;

    public CaviRmiAppImpl(int serverID) throws RemoteException {
        super(serverID,"CaviServer");
        setName("CaviServer");
        setRmiAppType("cavi");
        _defaultDbiUrl = getDbiUrl();
    }


    /**
     * Returns the property if it is set, and loads WcdsProperties at most once to try to fill it;
     * if the properties were already loaded and the key is still missing, null is returned without
     * loading again.
     */
    public String getDbiUrl() throws RemoteException
    {
        String rc = System.getProperty("cwms.dbi.server");
        if(rc != null){
            return rc;
        }
        if(WcdsProperties.isLoaded()){
            return rc;
        }
        WcdsProperties.load();
        rc = System.getProperty("cwms.dbi.server");
        return rc;
    }

    /**
     * Returns the cached wrapper when there is one; if building a new one fails, the exception is
     * printed and null is returned, so the next call tries again.
     */
    public wcds.dbi.client.RmiDbiWrapper getDbi() throws RemoteException
    {
        if (_dbiWrapper!=null)
         return _dbiWrapper;

        String dbiUrl=getDbiUrl();
        try
        {
            _dbiWrapper = new RmiDbiWrapper(dbiUrl,6);
        }
        catch(Exception ex)
        {
            System.out.println(ex);
            _dbiWrapper=null;
        }
        return _dbiWrapper;
    }


    public void createFiaServer() throws RemoteException
    {
        System.out.println("Cavi Server Creating Fia Server");
    }


    public void createRssServer() throws RemoteException
    {
        System.out.println("Cavi Server Creating Rss Server");
    }

    public void createRasServer() throws RemoteException
    {
        System.out.println("Cavi Server Creating Ras Server");
    }

    public void createHfpServer() throws RemoteException
    {
        System.out.println("Cavi Server Creating Hfp Server");
        // The Hfp creator is the only one here that constructs a server; the Fia, Rss and Ras
        // creators only print a message.
        new HfpRMIServer();
    }

    /**
     * Wraps the base proxy in a NotifyUserProxy that carries the given message; the new proxy
     * implements only CaviRmiApp, which is why the cast holds.
     */
    protected Remote getClientSideProxies(Remote remote) {
        Remote  masterProxy = super.getClientSideProxies(remote);
        return (CaviRmiApp) Proxy.newProxyInstance(CaviRmiApp.class.getClassLoader(),
                                             new Class[] {CaviRmiApp.class},
                                             new NotifyUserProxy(masterProxy,
                                             "Unable to communicate with Application Server "));

    }

    protected Remote getServerSideProxies(ClassLoader classLoader)
    {
        Remote  masterProxy = super.getServerSideProxies(classLoader);
        // The handler is stored in the inherited _aclServerProxy field and becomes the invocation
        // handler of the exported CaviRmiApp proxy.
        _aclServerProxy = new a(masterProxy, this);
        return (CaviRmiApp) Proxy.newProxyInstance(classLoader,
                                             new Class[] {CaviRmiApp.class},
                                             _aclServerProxy);

    }

    public RmiWorkspace createLocalWorkspace(String user, Identifier id) throws RemoteException {
        try
        {
            // The exception is thrown and caught at once, only to print a warning with a stack
            // trace; the request is then served by openWorkspace with an empty remote path.
            throw new Exception("Deprecated Method Called.\n Use RmiAppImpl.openWorkspace(String user, Identifier id, String null)");
        }
        catch (Exception ex)
        {
            System.out.println("Warning:  " + ex);
            ex.printStackTrace();
            return super.openWorkspace(user, id, "", null);

        }

    }


    public String getAclFileName() {

        // The system property takes precedence; otherwise the literal path is returned with its
        // $CWMS_HOME token unexpanded.
        String fromProp = System.getProperty("LoginServer.aclFile");
        if (fromProp != null)
        {
                return fromProp;
        }
        return "$CWMS_HOME/config/acl/CaviServer.acl";
    }


    public RmiWorkspace createRemoteWorkspace(String user, Identifier id, String remotePath) throws RemoteException
    {
        try
        {
            throw new Exception("Deprecated Method Called.\n Use RmiAppImpl.openWorkspace(String user, Identifier id, String remoteRegistry)");

        }
        catch (Exception ex)
        {
            System.out.println("Warning:  " + ex);
            ex.printStackTrace();
            // Follows the same pattern as createLocalWorkspace, except that the caller's
            // remotePath is passed through.
            return super.openWorkspace(user, id, remotePath, null);
        }

    }

    /**
     * statusLevel is ignored; the snapshot holds the workspace list, the start time and this
     * server.
     */
    public StatusObject getStatusObject(int statusLevel) throws RemoteException
    {
        CaviRmiAppStatus obj = new CaviRmiAppStatus();
        obj.setWkspList(getWorkspaceList());
        obj.setStartTime(getControllableServerStartTime());
        obj.setRmiApp(this);
        return obj;

    }

    public void coopStateChanged(int state, String dbiUrl){
        System.out.println("coopStateChanged: newstate= " + state + " new dbi url=" + dbiUrl);
        // State 0 restores the startup URL, and state 1 with a non-null URL switches to the coop
        // URL. In both cases _dbiWrapper is cleared, because getDbi keeps returning the old
        // wrapper while one is set. Any other state, or state 1 with a null URL, changes nothing
        // but is still logged.
        if(state == 0){
            // just return to default dbi url
            System.setProperty("cwms.dbi.server",_defaultDbiUrl);
            _dbiWrapper = null;
        }else if (state == 1){
            if(dbiUrl != null){
                this._coopDbiUrl = dbiUrl;
                System.setProperty("cwms.dbi.server",this._coopDbiUrl);
                _dbiWrapper = null;
            }
        }
        System.out.println("coopStateChanged: dbi url " + System.getProperty("cwms.dbi.server"));
    }

    public HmsServer getHmsServer(){
        return wcds.hms.server.a.getServer();
    }



    public int getNextPortOffset() {

        // The nextPortOffset system property wins when set; otherwise the result is one more than
        // the base class offset, so a base offset of 3 gives 4.
        return  Integer.getInteger("nextPortOffset", super.getNextPortOffset()+1);
    }


}
