/*
 * Builds the data exchange engine from the plugin's start-up arguments. main takes a DSS file
 * manager object as the first argument and finds its broker. It gets a DBI server URL from the
 * second argument or from properties, and opens a database access factory for it. Only when both
 * the broker and an Oracle-backed factory exist does it call initializeEngine, which stores the
 * engine that getPlugin returns and registers it as a listener on a ControllableServer manager.
 * Until then, getPlugin returns null.
 */
package wcds.dataexchange.engine;

import hec.csinterface.ControllableServer;
import hec.csinterface.DSSManager;
import hec.dataexchange.services.engine.DxBroker;
import hec.dataexchange.services.engine.DxBrokerUtil;
import hec.dataexchange.services.engine.DxEngine;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import wcds.dataexchange.oracle.DataExchangeAccessFactory;
import wcds.dataexchange.oracle.DataExchangeAccessFactoryImpl;
import wcds.dbi.OracleDataAccessFactory;
import wcds.lang.WcdsProperties;

public final class DataExchangePlugin {
    private static final Logger LOGGER = Logger.getLogger(DataExchangePlugin.class.getName());
    /**
     * Set only by initializeEngine, so it stays null when main logs either of its error paths.
     */
    private static CwmsDataExchangeEngine engine;

    public static DxEngine getPlugin() {
        return engine;
    }

    /**
     * args[0] is the DSS file manager; the optional args[1] is cast to String as the DBI server
     * URL, so a non-String value throws ClassCastException.
     */
    public static void main(final Object[] args) throws DbException {
        LOGGER.finer("Data Exchange plugin main.");

        // Stays null unless the connection factory yields an OracleDataAccessFactory, and a null
        // here blocks engine creation below.
        DataExchangeAccessFactoryImpl impl = null;
        if (args.length > 0 && args[0] != null) {
            // get local dss manager from plugin's arguments.
            // this localDssFm may be a hec.csinterface.ControllableServer
            Object dssFm = args[0];
            // use the dssFm to get the plugin's data broker
            Map<Object, Object> initializer = new HashMap<>();
            initializer.put(DSSManager.class, dssFm);
            DxBroker localDssFmBroker = DxBrokerUtil.findDxBroker(initializer, "dssfilemanager");

            // get the dbi server url from the plugin's arguments, else from the properties file or
            // system property
            String dbiurl;
            if (args.length > 1 && args[1] != null) {
                dbiurl = (String)args[1];
            } else {
                WcdsProperties.load();
                // The properties are read only after WcdsProperties.load() has run;
                // cwms.dbi.server wins over dbi.server, and if both are absent no connection is
                // attempted.
                dbiurl = System.getProperty("cwms.dbi.server");
                if (dbiurl == null) {
                    dbiurl = System.getProperty("dbi.server");
                }
            }

            // get the DBI database connection
            if (dbiurl != null) {
                final String pluginKey = "db-dbi";
                final String securityClassName = "wcds.dbi.client.DaemonClientSecurityImpl";
                DbConnection dbConnection = new DbConnection(pluginKey);
                dbConnection.setDatabaseUrl(dbiurl);
                dbConnection.setSecurityClassName(securityClassName);
                DataAccessFactory dataAccessFactory = ConnectionFactory.newInstance(dbConnection);
                // Any other factory type leaves impl null, so the engine is not built and the
                // SEVERE message below is logged.
                if (dataAccessFactory instanceof OracleDataAccessFactory) {
                    final OracleDataAccessFactory oracleDataAccessFactory = (OracleDataAccessFactory)dataAccessFactory;
                    impl = new DataExchangeAccessFactoryImpl(oracleDataAccessFactory);
                }
            }

            if (localDssFmBroker != null && impl != null) {
                initializeEngine(dssFm, localDssFmBroker, impl);
            }
            else {
                LOGGER.log(Level.SEVERE, "Error in input parameters, DxBroker and DataExchangeAccessFactory must not be null");
            }

        } else {
            LOGGER.warning(
                    "Data Exchange Plugin unable to instantiate. Local time series data access object was not provided to the plugin.");
        }
    }

    private static void initializeEngine(Object dssFm, DxBroker localDssFmBroker, DataExchangeAccessFactory dataExchangeAccessFactory){
        engine = new CwmsDataExchangeEngine(localDssFmBroker, dataExchangeAccessFactory);
        // Listener registration is optional: a RemoteException is logged at FINER and the engine
        // created above stays in place.
        if (dssFm instanceof ControllableServer) {
            ControllableServer controllableServer = (ControllableServer)dssFm;
            try {
                controllableServer.addControllableServerListener(engine);
            } catch (RemoteException e) {
                final String msg = "Error adding controllable server listener to DSS File Manager.";
                LOGGER.log(Level.FINER, msg, e);
            }
        }
    }
}
