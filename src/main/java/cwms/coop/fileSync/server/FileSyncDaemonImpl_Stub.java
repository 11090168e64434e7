/*
 * Acts as the caller-side proxy for a remote file-sync daemon: each of the 47 methods of
 * FileSyncDaemon, ControllableServer and RmiLoginListener sends its call over Java RMI through the
 * inherited RemoteRef ref, and none does any work locally. The static initializer picks one of two
 * call paths per class load. If RemoteRef offers invoke(Remote, Method, Object[], long) and every
 * interface method resolves by reflection, useNewInvoke is set and calls go through the cached
 * Method objects. Otherwise each call opens a RemoteCall by its position in the operations table,
 * writes its arguments in parameter order, invokes, reads any result and calls done. Failures are
 * mapped the same way throughout: runtime and remote exceptions pass through, login also passes c
 * through, and other checked exceptions are wrapped in UnexpectedException.
 */
package cwms.coop.fileSync.server;

import cwms.coop.csinterface.CoopDaemon;
import cwms.coop.fileSync.csinterface.FileSyncDaemon;
import cwms.coop.fileSync.util.CommandResults;
import cwms.coop.fileSync.util.FileDifferences;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import hec.io.HecFile;
import hec.io.StatusObject;
import hec.lang.UserIdKey;
import hec.lang.c;
import hec.security.AclFile;

import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.security.PublicKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * The stub keeps no per-instance state of its own; every method reads the protected ref field
 * inherited through RemoteStub on each call, so one stub can be shared by several threads as far
 * as this class is concerned.
 */
public final class FileSyncDaemonImpl_Stub extends RemoteStub implements FileSyncDaemon, ControllableServer, RmiLoginListener, Remote {
    /**
     * Signature table for the call path that does not use reflection: newCall receives an index
     * into this array, so each entry's position is part of the call contract. The 47 entries,
     * indices 0 to 46, are sorted alphabetically by method name and match the index literals used
     * below, e.g. index 2 is deleteFiles and index 46 is userLoggedOut. Inserting or reordering an
     * entry shifts every later position, and each index literal in the methods below would have to
     * change with it.
     */
    private static final Operation[] operations = new Operation[]{new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"), new Operation("void cleanUp()"), new Operation("cwms.coop.fileSync.util.CommandResults deleteFiles(java.util.List)"), new Operation("hec.security.AclFile getAclFile()"), new Operation("java.lang.String getCurrentUser()"), new Operation("long getDelayedUntilms()"), new Operation("hec.csinterface.RmiFileManager getFileManager()"), new Operation("java.util.Hashtable getJarVersions()"), new Operation("java.util.List getKnownLoggedInUsers()"), new Operation("java.util.List getLoginServerUrls()"), new Operation("java.util.List getLoginServerUrlsRegisteredWith()"), new Operation("long getMemoryUsage()[]"), new Operation("java.security.PublicKey getPublicKey()"), new Operation("cwms.coop.fileSync.csinterface.FileSyncDaemon getRemoteDaemon()"), new Operation("java.lang.String getRemoteDaemonUrl()"), new Operation("java.util.Properties getServerProperties()"), new Operation("java.lang.String getServerProperty(java.lang.String)"), new Operation("java.lang.String getServerUrl()"), new Operation("hec.io.StatusObject getStatusObject(int)"), new Operation("java.lang.String getStatusString(int)"), new Operation("cwms.coop.fileSync.util.FileDifferences getSyncDifferences(java.util.List, java.util.List)"), new Operation("void init()"), new Operation("boolean isAclServer()"), new Operation("boolean isActiveMachine()"), new Operation("boolean isAlive()"), new Operation("boolean isPaused()"), new Operation("boolean isPrimaryMachine()"), new Operation("void loadLoggingConfiguration()"), new Operation("void loadLoggingConfiguration(java.lang.String)"), new Operation("void login(java.lang.String)"), new Operation("void logout(java.lang.String)"), new Operation("boolean receiveFile(hec.io.HecFile, long, long, java.lang.String, boolean)"), new Operation("boolean receiveFile(hec.io.HecFile, long, long, java.lang.String, boolean, boolean)"), new Operation("boolean reloadAclFile()"), new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"), new Operation("void reregisterLoginListeners()"), new Operation("boolean sendFile(java.lang.String, java.lang.String, boolean)"), new Operation("boolean sendFile(java.lang.String, java.lang.String, boolean, boolean)"), new Operation("boolean setAclFile(hec.security.AclFile)"), new Operation("boolean setActiveMachine(boolean, boolean)"), new Operation("void setCoopDaemon(cwms.coop.csinterface.CoopDaemon)"), new Operation("void setDelayedUntil(java.lang.String)"), new Operation("boolean setPaused(boolean)"), new Operation("boolean shutdown(int, int)"), new Operation("java.lang.String threadStatus()[]"), new Operation("void userLoggedIn(hec.lang.UserIdKey)"), new Operation("void userLoggedOut(hec.lang.UserIdKey)")};
    /**
     * Holds the same value as the literal passed as the last argument of every newCall below; the
     * operation index and this hash are sent together, so an interface change has to update both
     * the table and this value everywhere.
     */
    private static final long interfaceHash = 422183999081801017L;
    /**
     * Fixes the serialization identity of the stub class, since stubs are written into streams
     * when passed between JVMs; a stub serialized with a different value fails to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Decided once in the static initializer and not changed afterwards; it is true only when
     * RemoteRef has the four-argument invoke and all 47 Method lookups succeed. Every method tests
     * it first, so the two branches of each method must stay equivalent in argument order and
     * result type.
     */
    private static boolean useNewInvoke;
    /**
     * Method handles for the reflective path, numbered with the same index as the matching
     * operations entry. When useNewInvoke ends up false they may be null or only partly filled,
     * and no method reads them in that case.
     */
    private static Method $method_addControllableServerListener_0;
    private static Method $method_cleanUp_1;
    private static Method $method_deleteFiles_2;
    private static Method $method_getAclFile_3;
    private static Method $method_getCurrentUser_4;
    private static Method $method_getDelayedUntilms_5;
    private static Method $method_getFileManager_6;
    private static Method $method_getJarVersions_7;
    private static Method $method_getKnownLoggedInUsers_8;
    private static Method $method_getLoginServerUrls_9;
    private static Method $method_getLoginServerUrlsRegisteredWith_10;
    private static Method $method_getMemoryUsage_11;
    private static Method $method_getPublicKey_12;
    private static Method $method_getRemoteDaemon_13;
    private static Method $method_getRemoteDaemonUrl_14;
    private static Method $method_getServerProperties_15;
    private static Method $method_getServerProperty_16;
    private static Method $method_getServerUrl_17;
    private static Method $method_getStatusObject_18;
    private static Method $method_getStatusString_19;
    private static Method $method_getSyncDifferences_20;
    private static Method $method_init_21;
    private static Method $method_isAclServer_22;
    private static Method $method_isActiveMachine_23;
    private static Method $method_isAlive_24;
    private static Method $method_isPaused_25;
    private static Method $method_isPrimaryMachine_26;
    private static Method $method_loadLoggingConfiguration_27;
    private static Method $method_loadLoggingConfiguration_28;
    private static Method $method_login_29;
    private static Method $method_logout_30;
    private static Method $method_receiveFile_31;
    private static Method $method_receiveFile_32;
    private static Method $method_reloadAclFile_33;
    private static Method $method_removeControllableServerListener_34;
    private static Method $method_reregisterLoginListeners_35;
    private static Method $method_sendFile_36;
    private static Method $method_sendFile_37;
    private static Method $method_setAclFile_38;
    private static Method $method_setActiveMachine_39;
    private static Method $method_setCoopDaemon_40;
    private static Method $method_setDelayedUntil_41;
    private static Method $method_setPaused_42;
    private static Method $method_shutdown_43;
    private static Method $method_threadStatus_44;
    private static Method $method_userLoggedIn_45;
    private static Method $method_userLoggedOut_46;
    /**
     * Lazily filled caches of Class objects used by the static initializer; null means not yet
     * loaded, and the initializer fills a field the first time it needs that class through class$.
     * This one holds the Object[] class, looked up by the binary name [Ljava.lang.Object;.
     */
    static Class array$Ljava$lang$Object = null;
    static Class class$cwms$coop$csinterface$CoopDaemon = null;
    static Class class$cwms$coop$fileSync$csinterface$FileSyncDaemon = null;
    static Class class$hec$csinterface$ControllableServer = null;
    static Class class$hec$csinterface$ControllableServerListener = null;
    static Class class$hec$csinterface$RmiLoginListener = null;
    /**
     * Needed only to look up isAlive; ServerCheck is not among the interfaces named in this
     * class's implements clause.
     */
    static Class class$hec$csinterface$ServerCheck = null;
    static Class class$hec$io$HecFile = null;
    static Class class$hec$lang$UserIdKey = null;
    static Class class$hec$security$AclFile = null;
    static Class class$java$lang$String = null;
    static Class class$java$lang$reflect$Method = null;
    static Class class$java$rmi$Remote = null;
    static Class class$java$rmi$server$RemoteRef = null;
    static Class class$java$util$List = null;

    /**
     * Sends the listener as the only argument; what reaches the server is whatever writeObject
     * produces, so a listener that is an exported remote object travels as a stub, while any other
     * listener must be serializable or marshalling fails.
     */
    public void addControllableServerListener(ControllableServerListener controllableServerListener) throws RemoteException {
        try {
            // Reflective path: the argument goes in a one-element Object[] and the long is the
            // method hash the reference uses to identify which remote method to run.
            if (useNewInvoke) {
                this.ref.invoke(this, $method_addControllableServerListener_0, new Object[]{controllableServerListener}, -2746086668550389971L);
            } else {
                // Table path: operation index 0 selects addControllableServerListener in
                // operations, and the interface hash lets both ends check that they agree on the
                // interface.
                RemoteCall newCall = this.ref.newCall(this, operations, 0, 422183999081801017L);
                try {
                    // A failure while serializing the listener becomes MarshalException, which is
                    // a RemoteException, so the outer RemoteException clause rethrows it unchanged
                    // instead of wrapping it.
                    newCall.getOutputStream().writeObject(controllableServerListener);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                // invoke sends the written call and waits for the reply, rethrowing any exception
                // raised on the server; a void method has nothing to read, so done follows
                // directly.
                this.ref.invoke(newCall);
                // done ends the call once invoke has returned normally; if invoke throws, this
                // line is skipped and the exception propagates to the catch clauses below.
                this.ref.done(newCall);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            // Only checked exceptions other than RemoteException reach this clause, because the
            // two earlier clauses take runtime and remote exceptions first; the method does not
            // declare them, so they are wrapped in UnexpectedException, itself a RemoteException.
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Takes nothing and returns nothing: the reflective branch passes null as the argument array,
     * and the table branch uses index 1 with nothing written between newCall and invoke.
     */
    public void cleanUp() throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_cleanUp_1, null, -7135663126638209555L);
            } else {
                RemoteCall newCall = this.ref.newCall(this, operations, 1, 422183999081801017L);
                this.ref.invoke(newCall);
                this.ref.done(newCall);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Sends the list to the remote daemon and returns its CommandResults; the list is serialized
     * into the call, so the remote side works on its own deserialized copy rather than the
     * caller's list object.
     */
    public CommandResults deleteFiles(List list) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The reflective invoke returns the result already unmarshalled as Object; if the
                // server returned another type, the cast throws ClassCastException, which the
                // RuntimeException clause passes through.
                return (CommandResults) this.ref.invoke(this, $method_deleteFiles_2, new Object[]{list}, 3175376030815564109L);
            }
            // Index 2 in operations is the deleteFiles(java.util.List) entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 2, 422183999081801017L);
            try {
                newCall.getOutputStream().writeObject(list);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            // The call is sent only after all arguments are written; a MarshalException above
            // means invoke is never reached for this call.
            this.ref.invoke(newCall);
            try {
                // The result is read as an object and cast; a null written by the server arrives
                // as null.
                return (CommandResults) newCall.getInputStream().readObject();
            } catch (IOException e2) {
                // IOException and ClassNotFoundException while reading the reply both become
                // UnmarshalException; the second occurs when the class of the returned object
                // cannot be loaded on this side.
                throw new UnmarshalException("error unmarshalling return", e2);
            } catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            } finally {
                // done sits in finally so the call is released whether the result reads cleanly or
                // throws.
                this.ref.done(newCall);
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (Exception e6) {
            throw new UnexpectedException("undeclared checked exception", e6);
        }
    }

    /**
     * Fetches the server's AclFile as a deserialized copy; no argument section is written, so
     * invoke follows newCall for index 3 directly.
     */
    public AclFile getAclFile() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (AclFile) this.ref.invoke(this, $method_getAclFile_3, null, -5492884393481386347L);
            }
            // Index 3 is the hec.security.AclFile getAclFile() entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 3, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return (AclFile) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                // Released in finally, as in every method that reads a result.
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Returns a String read with readObject, so a null sent by the server comes back as null
     * rather than as an error.
     */
    public String getCurrentUser() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (String) this.ref.invoke(this, $method_getCurrentUser_4, null, 9173155278971966882L);
            }
            // Index 4, the getCurrentUser() entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 4, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return (String) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Primitive long result: the reflective branch receives it boxed as Long and unboxes it, while
     * the table branch reads eight bytes with readLong. No ClassNotFoundException clause is needed
     * because no object is deserialized.
     */
    public long getDelayedUntilms() throws RemoteException {
        try {
            if (useNewInvoke) {
                return ((Long) this.ref.invoke(this, $method_getDelayedUntilms_5, null, 674088731652694631L)).longValue();
            }
            // Index 5, the getDelayedUntilms() entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 5, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                // readLong reads exactly the eight bytes the result occupies; anything short of
                // that raises an IOException that becomes UnmarshalException.
                return newCall.getInputStream().readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Returns the server's RmiFileManager; if that object is an exported remote object, what is
     * read here is a stub for it, so calls on the result go over RMI again.
     */
    public RmiFileManager getFileManager() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (RmiFileManager) this.ref.invoke(this, $method_getFileManager_6, null, -4550150962096284958L);
            }
            // Index 6, the getFileManager() entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 6, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return (RmiFileManager) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Returns a Hashtable deserialized from the reply, a snapshot that later changes on the server
     * do not update.
     */
    public Hashtable getJarVersions() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (Hashtable) this.ref.invoke(this, $method_getJarVersions_7, null, -7921678003107299776L);
            }
            // Index 7, the getJarVersions() entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 7, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return (Hashtable) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * The raw List result is cast without element checks; element types are only checked when the
     * caller uses them.
     */
    public List getKnownLoggedInUsers() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (List) this.ref.invoke(this, $method_getKnownLoggedInUsers_8, null, -3075300869723418277L);
            }
            // Index 8, the getKnownLoggedInUsers() entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 8, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return (List) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Index 9 here and index 10 in getLoginServerUrlsRegisteredWith differ only by name and both
     * return List, so swapping the two index literals would return one list in place of the other
     * with no error raised.
     */
    public List getLoginServerUrls() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (List) this.ref.invoke(this, $method_getLoginServerUrls_9, null, -6679702961839753064L);
            }
            // Index 9, the getLoginServerUrls() entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 9, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return (List) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Same shape as getLoginServerUrls, but is resolved on ControllableServer in the static
     * initializer, while getLoginServerUrls is resolved on FileSyncDaemon.
     */
    public List getLoginServerUrlsRegisteredWith() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (List) this.ref.invoke(this, $method_getLoginServerUrlsRegisteredWith_10, null, 9004423816230699697L);
            }
            // Index 10, the getLoginServerUrlsRegisteredWith() entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 10, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return (List) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * A long[] result travels as one serialized array object, so it is read with readObject and
     * cast, unlike a single long, which uses readLong.
     */
    public long[] getMemoryUsage() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (long[]) this.ref.invoke(this, $method_getMemoryUsage_11, null, -4044437875052657314L);
            }
            // Index 11; the table entry writes the return type as long getMemoryUsage()[], array
            // brackets after the parameter list.
            RemoteCall newCall = this.ref.newCall(this, operations, 11, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return (long[]) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * PublicKey is an interface; the concrete key class the server sends must be loadable here, or
     * reading fails with ClassNotFoundException and the caller sees UnmarshalException.
     */
    public PublicKey getPublicKey() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (PublicKey) this.ref.invoke(this, $method_getPublicKey_12, null, 8742538979109225578L);
            }
            // Index 12, the getPublicKey() entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 12, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return (PublicKey) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Returns the daemon the server reports; when it is an exported remote object, what arrives is
     * a stub, so methods on the result are again remote calls.
     */
    public FileSyncDaemon getRemoteDaemon() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (FileSyncDaemon) this.ref.invoke(this, $method_getRemoteDaemon_13, null, -1429396379182797256L);
            }
            // Index 13, the getRemoteDaemon() entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 13, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return (FileSyncDaemon) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * String result read with readObject; index 14 is the getRemoteDaemonUrl() entry.
     */
    public String getRemoteDaemonUrl() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (String) this.ref.invoke(this, $method_getRemoteDaemonUrl_14, null, 4950846355188977311L);
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 14, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return (String) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Returns a deserialized Properties copy; changing it on the caller's side does not change the
     * server's properties.
     */
    public Properties getServerProperties() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (Properties) this.ref.invoke(this, $method_getServerProperties_15, null, -6969536935705590899L);
            }
            // Index 15, the getServerProperties() entry, listed just before getServerProperty.
            RemoteCall newCall = this.ref.newCall(this, operations, 15, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return (Properties) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Sends the key with writeObject, so a null key is sent as null; the stub does no checking of
     * its own.
     */
    public String getServerProperty(String str) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (String) this.ref.invoke(this, $method_getServerProperty_16, new Object[]{str}, 3501803846070328126L);
            }
            // Index 16, the getServerProperty(java.lang.String) entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 16, 422183999081801017L);
            try {
                newCall.getOutputStream().writeObject(str);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            try {
                return (String) newCall.getInputStream().readObject();
            } catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (Exception e6) {
            throw new UnexpectedException("undeclared checked exception", e6);
        }
    }

    /**
     * Resolved on RmiLoginListener in the static initializer rather than on FileSyncDaemon or
     * ControllableServer.
     */
    public String getServerUrl() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (String) this.ref.invoke(this, $method_getServerUrl_17, null, 1158322634334558953L);
            }
            // Index 17, the getServerUrl() entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 17, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return (String) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * The int argument is boxed to Integer for the reflective branch and written as a four-byte
     * big-endian int on the table branch; for i = 3 the table branch writes the bytes 00 00 00 03.
     */
    public StatusObject getStatusObject(int i) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (StatusObject) this.ref.invoke(this, $method_getStatusObject_18, new Object[]{new Integer(i)}, -7355445181192236001L);
            }
            // Index 18, the getStatusObject(int) entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 18, 422183999081801017L);
            try {
                newCall.getOutputStream().writeInt(i);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            try {
                // The StatusObject is read only after invoke returns, so the server has finished
                // the call before any result bytes are consumed.
                return (StatusObject) newCall.getInputStream().readObject();
            } catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (Exception e6) {
            throw new UnexpectedException("undeclared checked exception", e6);
        }
    }

    /**
     * Same argument handling as getStatusObject but returns the text form through index 19; a
     * negative i is sent as is, with no range check here.
     */
    public String getStatusString(int i) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (String) this.ref.invoke(this, $method_getStatusString_19, new Object[]{new Integer(i)}, 5205878414213663533L);
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 19, 422183999081801017L);
            try {
                newCall.getOutputStream().writeInt(i);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            try {
                return (String) newCall.getInputStream().readObject();
            } catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (Exception e6) {
            throw new UnexpectedException("undeclared checked exception", e6);
        }
    }

    /**
     * Both lists are written in parameter order, list then list2; both are List, so swapping the
     * two writeObject calls would silently swap the arguments the server receives.
     */
    public FileDifferences getSyncDifferences(List list, List list2) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (FileDifferences) this.ref.invoke(this, $method_getSyncDifferences_20, new Object[]{list, list2}, 6117865704268513576L);
            }
            // Index 20, the getSyncDifferences(java.util.List, java.util.List) entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 20, 422183999081801017L);
            try {
                ObjectOutput outputStream = newCall.getOutputStream();
                outputStream.writeObject(list);
                // If both arguments are the same List instance, object serialization writes the
                // second as a back-reference, so the server receives one shared list for both
                // parameters.
                outputStream.writeObject(list2);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            try {
                return (FileDifferences) newCall.getInputStream().readObject();
            } catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (Exception e6) {
            throw new UnexpectedException("undeclared checked exception", e6);
        }
    }

    /**
     * No arguments and no result; index 21 is the init() entry.
     */
    public void init() throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_init_21, null, 8836626291184730322L);
            } else {
                RemoteCall newCall = this.ref.newCall(this, operations, 21, 422183999081801017L);
                this.ref.invoke(newCall);
                this.ref.done(newCall);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Boolean results come back boxed on the reflective branch and as one byte read by readBoolean
     * on the table branch, where any nonzero byte reads as true.
     */
    public boolean isAclServer() throws RemoteException {
        try {
            if (useNewInvoke) {
                return ((Boolean) this.ref.invoke(this, $method_isAclServer_22, null, -4615861297890971362L)).booleanValue();
            }
            // Index 22, the isAclServer() entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 22, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Index 23 on the table branch; the reflective branch uses the Method resolved on
     * FileSyncDaemon.
     */
    public boolean isActiveMachine() throws RemoteException {
        try {
            if (useNewInvoke) {
                return ((Boolean) this.ref.invoke(this, $method_isActiveMachine_23, null, -7515007201690503220L)).booleanValue();
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 23, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Resolved on ServerCheck in the static initializer; the table branch uses index 24 like any
     * other entry.
     */
    public boolean isAlive() throws RemoteException {
        try {
            if (useNewInvoke) {
                return ((Boolean) this.ref.invoke(this, $method_isAlive_24, null, -7806089699036536482L)).booleanValue();
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 24, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Index 25, the isPaused() entry; the reply is one boolean byte.
     */
    public boolean isPaused() throws RemoteException {
        try {
            if (useNewInvoke) {
                return ((Boolean) this.ref.invoke(this, $method_isPaused_25, null, 12451020149590437L)).booleanValue();
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 25, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Index 26, the isPrimaryMachine() entry.
     */
    public boolean isPrimaryMachine() throws RemoteException {
        try {
            if (useNewInvoke) {
                return ((Boolean) this.ref.invoke(this, $method_isPrimaryMachine_26, null, -5450648535862164868L)).booleanValue();
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 26, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Overloaded with the next method; since the names match, only index 27 versus 28 on the table
     * branch and the distinct method hashes on the reflective branch keep the two apart.
     */
    public void loadLoggingConfiguration() throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_loadLoggingConfiguration_27, null, 5833457702205162868L);
            } else {
                RemoteCall newCall = this.ref.newCall(this, operations, 27, 422183999081801017L);
                this.ref.invoke(newCall);
                this.ref.done(newCall);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * The one-argument overload, index 28; the string is sent with writeObject, so null is sent as
     * null.
     */
    public void loadLoggingConfiguration(String str) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_loadLoggingConfiguration_28, new Object[]{str}, 8317190761868570424L);
                return;
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 28, 422183999081801017L);
            try {
                newCall.getOutputStream().writeObject(str);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Declares c besides RemoteException; the extra catch clause below lets failures of that type
     * reach the caller unchanged.
     */
    public void login(String str) throws c, RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_login_29, new Object[]{str}, 3430449824056765457L);
                return;
            }
            // Index 29, the login(java.lang.String) entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 29, 422183999081801017L);
            try {
                newCall.getOutputStream().writeObject(str);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (c e4) {
            // Placed before the general Exception clause, this clause rethrows c unchanged, as the
            // throws clause allows.
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Unlike login, logout declares only RemoteException, so any other checked exception from the
     * call becomes UnexpectedException.
     */
    public void logout(String str) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_logout_30, new Object[]{str}, 1391806347845084822L);
                return;
            }
            // Index 30, the logout(java.lang.String) entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 30, 422183999081801017L);
            try {
                newCall.getOutputStream().writeObject(str);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Arguments go out in declaration order: the HecFile object, two longs of eight bytes each,
     * the String, then one byte for the boolean. With z = true, the table branch writes the
     * serialized HecFile, 16 bytes for j and j2, the string object and finally the byte 1.
     */
    public boolean receiveFile(HecFile hecFile, long j, long j2, String str, boolean z) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The reflective branch fills the argument array element by element, boxing each
                // primitive; the element order must match the parameter types resolved for
                // $method_receiveFile_31.
                RemoteRef remoteRef = this.ref;
                Method method = $method_receiveFile_31;
                Object[] objArr = new Object[5];
                objArr[0] = hecFile;
                objArr[1] = new Long(j);
                objArr[2] = new Long(j2);
                objArr[3] = str;
                // Boolean.TRUE and Boolean.FALSE are shared constants, so no new Boolean is
                // created per call.
                objArr[4] = z ? Boolean.TRUE : Boolean.FALSE;
                return ((Boolean) remoteRef.invoke(this, method, objArr, -9130484993603475667L)).booleanValue();
            }
            // Index 31 is the five-parameter receiveFile entry; index 32 is the six-parameter
            // overload.
            RemoteCall newCall = this.ref.newCall(this, operations, 31, 422183999081801017L);
            try {
                ObjectOutput outputStream = newCall.getOutputStream();
                outputStream.writeObject(hecFile);
                outputStream.writeLong(j);
                outputStream.writeLong(j2);
                outputStream.writeObject(str);
                outputStream.writeBoolean(z);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            try {
                // The boolean reply is read only after the server has consumed all five arguments
                // and finished the call.
                return newCall.getInputStream().readBoolean();
            } catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Same layout as the five-argument form with one more boolean byte, z2, written last; index 32
     * and its own method hash keep it apart from index 31.
     */
    public boolean receiveFile(HecFile hecFile, long j, long j2, String str, boolean z, boolean z2) throws RemoteException {
        try {
            if (useNewInvoke) {
                RemoteRef remoteRef = this.ref;
                Method method = $method_receiveFile_32;
                Object[] objArr = new Object[6];
                objArr[0] = hecFile;
                objArr[1] = new Long(j);
                objArr[2] = new Long(j2);
                objArr[3] = str;
                objArr[4] = z ? Boolean.TRUE : Boolean.FALSE;
                // z2 takes the sixth slot, matching the sixth Boolean.TYPE in the parameter list
                // resolved for $method_receiveFile_32.
                objArr[5] = z2 ? Boolean.TRUE : Boolean.FALSE;
                return ((Boolean) remoteRef.invoke(this, method, objArr, -3667481452060069800L)).booleanValue();
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 32, 422183999081801017L);
            try {
                ObjectOutput outputStream = newCall.getOutputStream();
                outputStream.writeObject(hecFile);
                outputStream.writeLong(j);
                outputStream.writeLong(j2);
                outputStream.writeObject(str);
                outputStream.writeBoolean(z);
                outputStream.writeBoolean(z2);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * No arguments; index 33 on the table branch, with a one-byte boolean reply.
     */
    public boolean reloadAclFile() throws RemoteException {
        try {
            if (useNewInvoke) {
                return ((Boolean) this.ref.invoke(this, $method_reloadAclFile_33, null, -7524683405665539593L)).booleanValue();
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 33, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the listener through writeObject just as addControllableServerListener does; a
     * listener that is not an exported remote object reaches the server as a new deserialized copy
     * on each call, so add and remove deliver distinct objects.
     */
    public void removeControllableServerListener(ControllableServerListener controllableServerListener) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_removeControllableServerListener_34, new Object[]{controllableServerListener}, 8327014607429312886L);
                return;
            }
            // Index 34, the removeControllableServerListener entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 34, 422183999081801017L);
            try {
                newCall.getOutputStream().writeObject(controllableServerListener);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * No arguments and no result; index 35 is the reregisterLoginListeners() entry.
     */
    public void reregisterLoginListeners() throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_reregisterLoginListeners_35, null, -4822061192761004034L);
            } else {
                RemoteCall newCall = this.ref.newCall(this, operations, 35, 422183999081801017L);
                this.ref.invoke(newCall);
                this.ref.done(newCall);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Two strings, then a boolean; writeObject sends either a null marker or the string, so either
     * path may be null when it reaches the server.
     */
    public boolean sendFile(String str, String str2, boolean z) throws RemoteException {
        try {
            if (useNewInvoke) {
                RemoteRef remoteRef = this.ref;
                Method method = $method_sendFile_36;
                Object[] objArr = new Object[3];
                objArr[0] = str;
                objArr[1] = str2;
                objArr[2] = z ? Boolean.TRUE : Boolean.FALSE;
                return ((Boolean) remoteRef.invoke(this, method, objArr, 4175598076549155523L)).booleanValue();
            }
            // Index 36 is the three-parameter sendFile; index 37 adds a second boolean.
            RemoteCall newCall = this.ref.newCall(this, operations, 36, 422183999081801017L);
            try {
                ObjectOutput outputStream = newCall.getOutputStream();
                outputStream.writeObject(str);
                outputStream.writeObject(str2);
                outputStream.writeBoolean(z);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Same layout as the three-argument sendFile with z2 appended as one more byte; the overloads
     * differ only by index and method hash.
     */
    public boolean sendFile(String str, String str2, boolean z, boolean z2) throws RemoteException {
        try {
            if (useNewInvoke) {
                RemoteRef remoteRef = this.ref;
                Method method = $method_sendFile_37;
                Object[] objArr = new Object[4];
                objArr[0] = str;
                objArr[1] = str2;
                objArr[2] = z ? Boolean.TRUE : Boolean.FALSE;
                objArr[3] = z2 ? Boolean.TRUE : Boolean.FALSE;
                return ((Boolean) remoteRef.invoke(this, method, objArr, -5086235917874362295L)).booleanValue();
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 37, 422183999081801017L);
            try {
                ObjectOutput outputStream = newCall.getOutputStream();
                outputStream.writeObject(str);
                outputStream.writeObject(str2);
                outputStream.writeBoolean(z);
                outputStream.writeBoolean(z2);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * The AclFile is sent as a serialized value, and the server's answer comes back as one boolean
     * byte.
     */
    public boolean setAclFile(AclFile aclFile) throws RemoteException {
        try {
            if (useNewInvoke) {
                return ((Boolean) this.ref.invoke(this, $method_setAclFile_38, new Object[]{aclFile}, -6072259021048065860L)).booleanValue();
            }
            // Index 38, the setAclFile(hec.security.AclFile) entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 38, 422183999081801017L);
            try {
                newCall.getOutputStream().writeObject(aclFile);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Two booleans and a boolean result. On the table branch the arguments occupy exactly two
     * bytes: setActiveMachine(true, false) writes 1 then 0.
     */
    public boolean setActiveMachine(boolean z, boolean z2) throws RemoteException {
        try {
            if (useNewInvoke) {
                RemoteRef remoteRef = this.ref;
                Method method = $method_setActiveMachine_39;
                Object[] objArr = new Object[2];
                objArr[0] = z ? Boolean.TRUE : Boolean.FALSE;
                objArr[1] = z2 ? Boolean.TRUE : Boolean.FALSE;
                return ((Boolean) remoteRef.invoke(this, method, objArr, -3896653414352417890L)).booleanValue();
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 39, 422183999081801017L);
            try {
                // DataOutput suffices because only primitives are written; the stream is still the
                // call's object output.
                DataOutput outputStream = newCall.getOutputStream();
                outputStream.writeBoolean(z);
                outputStream.writeBoolean(z2);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Sends the CoopDaemon; if it is an exported remote object it travels as a stub, so the server
     * can call back into it, otherwise as a serialized copy.
     */
    public void setCoopDaemon(CoopDaemon coopDaemon) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_setCoopDaemon_40, new Object[]{coopDaemon}, 33724339735668297L);
                return;
            }
            // Index 40, the setCoopDaemon entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 40, 422183999081801017L);
            try {
                newCall.getOutputStream().writeObject(coopDaemon);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The time is sent as a String argument through writeObject, while getDelayedUntilms returns a
     * long.
     */
    public void setDelayedUntil(String str) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_setDelayedUntil_41, new Object[]{str}, -1883297297321860762L);
                return;
            }
            // Index 41, the setDelayedUntil(java.lang.String) entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 41, 422183999081801017L);
            try {
                newCall.getOutputStream().writeObject(str);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * One boolean in, one boolean out; the reflective branch wraps the flag in a one-element
     * array.
     */
    public boolean setPaused(boolean z) throws RemoteException {
        try {
            if (useNewInvoke) {
                RemoteRef remoteRef = this.ref;
                Method method = $method_setPaused_42;
                Object[] objArr = new Object[1];
                objArr[0] = z ? Boolean.TRUE : Boolean.FALSE;
                return ((Boolean) remoteRef.invoke(this, method, objArr, -8801639754562251130L)).booleanValue();
            }
            // Index 42, the setPaused(boolean) entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 42, 422183999081801017L);
            try {
                newCall.getOutputStream().writeBoolean(z);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Two ints, written as four big-endian bytes each; shutdown(5, 30) writes 00 00 00 05 then 00
     * 00 00 1E, eight argument bytes in all.
     */
    public boolean shutdown(int i, int i2) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Both ints are boxed into an inline two-element array for the reflective branch.
                return ((Boolean) this.ref.invoke(this, $method_shutdown_43, new Object[]{new Integer(i), new Integer(i2)}, -3356363105831041926L)).booleanValue();
            }
            // Index 43, the shutdown(int, int) entry.
            RemoteCall newCall = this.ref.newCall(this, operations, 43, 422183999081801017L);
            try {
                DataOutput outputStream = newCall.getOutputStream();
                outputStream.writeInt(i);
                outputStream.writeInt(i2);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * The String[] result is a single serialized array object, read with readObject and cast;
     * index 44, written threadStatus()[] in the table.
     */
    public String[] threadStatus() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (String[]) this.ref.invoke(this, $method_threadStatus_44, null, 4688199014606177446L);
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 44, 422183999081801017L);
            this.ref.invoke(newCall);
            try {
                return (String[]) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            } finally {
                this.ref.done(newCall);
            }
        } catch (RuntimeException e3) {
            throw e3;
        } catch (RemoteException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Resolved on RmiLoginListener; the UserIdKey is sent by serialized value through index 45.
     */
    public void userLoggedIn(UserIdKey userIdKey) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_userLoggedIn_45, new Object[]{userIdKey}, 7677911128908295858L);
                return;
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 45, 422183999081801017L);
            try {
                newCall.getOutputStream().writeObject(userIdKey);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Mirror of userLoggedIn using index 46, the last table entry, and its own method hash.
     */
    public void userLoggedOut(UserIdKey userIdKey) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_userLoggedOut_46, new Object[]{userIdKey}, 4178263427813774332L);
                return;
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 46, 422183999081801017L);
            try {
                newCall.getOutputStream().writeObject(userIdKey);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Loads a class by name for the static caches. A missing class becomes NoClassDefFoundError,
     * an Error that the initializer's NoSuchMethodException handler does not catch, so
     * initialization of this stub class fails instead of falling back to the table path.
     */
    static Class class$(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Leaves ref unset; no call can be made until a reference is supplied, which RemoteObject's
     * deserialization does when a stub is read from a stream.
     */
    public FileSyncDaemonImpl_Stub() {
    }

    /**
     * Binds the stub to a live remote reference; every method sends its call through it.
     */
    public FileSyncDaemonImpl_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }

    // Resolves the remote methods for the newer RemoteRef.invoke protocol; without it the stub uses the operations table.
    static {
        // Each local Class variable holds whatever class was last assigned to it; several are
        // reused for unrelated classes, e.g. cls4 first holds Method and later FileSyncDaemon, so
        // the names do not track one class.
        Class cls;
        try {
            Class cls2;
            Class cls3;
            Class cls4;
            Class cls5;
            Class cls6;
            Class cls7;
            Class cls8;
            Class cls9;
            Class cls10;
            Class cls11;
            Class cls12;
            Class cls13;
            Class cls14;
            Class cls15;
            Class cls16;
            Class cls17;
            Class cls18;
            Class cls19;
            Class cls20;
            Class cls21;
            Class cls22;
            Class cls23;
            Class cls24;
            Class cls25;
            Class cls26;
            Class cls27;
            Class cls28;
            Class cls29;
            Class cls30;
            Class cls31;
            Class cls32;
            Class cls33;
            Class cls34;
            Class cls35;
            Class cls36;
            Class cls37;
            Class cls38;
            Class cls39;
            Class cls40;
            Class cls41;
            Class cls42;
            Class cls43;
            // RemoteRef and Remote are fetched to build the parameter list of invoke(Remote,
            // Method, Object[], long) for the probe below.
            if (class$java$rmi$server$RemoteRef != null) {
                cls2 = class$java$rmi$server$RemoteRef;
            } else {
                cls2 = class$("java.rmi.server.RemoteRef");
                class$java$rmi$server$RemoteRef = cls2;
            }
            if (class$java$rmi$Remote != null) {
                cls3 = class$java$rmi$Remote;
            } else {
                cls3 = class$("java.rmi.Remote");
                class$java$rmi$Remote = cls3;
            }
            Class[] clsArr2 = new Class[4];
            if (class$java$lang$reflect$Method != null) {
                cls4 = class$java$lang$reflect$Method;
            } else {
                cls4 = class$("java.lang.reflect.Method");
                class$java$lang$reflect$Method = cls4;
            }
            clsArr2[0] = cls3;
            clsArr2[1] = cls4;
            if (array$Ljava$lang$Object != null) {
                cls5 = array$Ljava$lang$Object;
            } else {
                cls5 = class$("[Ljava.lang.Object;");
                array$Ljava$lang$Object = cls5;
            }
            clsArr2[2] = cls5;
            clsArr2[3] = Long.TYPE;
            // The returned Method is discarded: this lookup only tests that RemoteRef declares the
            // four-argument invoke and throws NoSuchMethodException when it does not.
            cls2.getMethod("invoke", clsArr2);
            // Set before the per-method lookups; if any later getMethod throws, the catch at the
            // end clears it again, so the reflective branch runs only with all 47 handles
            // resolved.
            useNewInvoke = true;
            if (class$hec$csinterface$ControllableServer != null) {
                cls6 = class$hec$csinterface$ControllableServer;
            } else {
                cls6 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls6;
            }
            Class[] clsArr3 = new Class[1];
            if (class$hec$csinterface$ControllableServerListener != null) {
                cls7 = class$hec$csinterface$ControllableServerListener;
            } else {
                cls7 = class$("hec.csinterface.ControllableServerListener");
                class$hec$csinterface$ControllableServerListener = cls7;
            }
            clsArr3[0] = cls7;
            // getMethod on an interface finds methods that interface declares or inherits, so each
            // lookup class must be one that provides the named method, or the whole reflective
            // path is lost.
            $method_addControllableServerListener_0 = cls6.getMethod("addControllableServerListener", clsArr3);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls8 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls8 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls8;
            }
            // Parameterless methods are looked up with an empty Class array.
            $method_cleanUp_1 = cls8.getMethod("cleanUp", new Class[0]);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls9 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls9 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls9;
            }
            Class[] clsArr4 = new Class[1];
            if (class$java$util$List != null) {
                cls10 = class$java$util$List;
            } else {
                cls10 = class$("java.util.List");
                class$java$util$List = cls10;
            }
            clsArr4[0] = cls10;
            // Parameter classes must match the declared types exactly, here java.util.List; a
            // subtype such as ArrayList would not be found.
            $method_deleteFiles_2 = cls9.getMethod("deleteFiles", clsArr4);
            if (class$hec$csinterface$ControllableServer != null) {
                cls11 = class$hec$csinterface$ControllableServer;
            } else {
                cls11 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls11;
            }
            $method_getAclFile_3 = cls11.getMethod("getAclFile", new Class[0]);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls12 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls12 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls12;
            }
            $method_getCurrentUser_4 = cls12.getMethod("getCurrentUser", new Class[0]);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls13 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls13 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls13;
            }
            $method_getDelayedUntilms_5 = cls13.getMethod("getDelayedUntilms", new Class[0]);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls14 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls14 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls14;
            }
            $method_getFileManager_6 = cls14.getMethod("getFileManager", new Class[0]);
            if (class$hec$csinterface$ControllableServer != null) {
                cls15 = class$hec$csinterface$ControllableServer;
            } else {
                cls15 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls15;
            }
            $method_getJarVersions_7 = cls15.getMethod("getJarVersions", new Class[0]);
            if (class$hec$csinterface$ControllableServer != null) {
                cls16 = class$hec$csinterface$ControllableServer;
            } else {
                cls16 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls16;
            }
            $method_getKnownLoggedInUsers_8 = cls16.getMethod("getKnownLoggedInUsers", new Class[0]);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls17 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls17 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls17;
            }
            $method_getLoginServerUrls_9 = cls17.getMethod("getLoginServerUrls", new Class[0]);
            if (class$hec$csinterface$ControllableServer != null) {
                cls18 = class$hec$csinterface$ControllableServer;
            } else {
                cls18 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls18;
            }
            $method_getLoginServerUrlsRegisteredWith_10 = cls18.getMethod("getLoginServerUrlsRegisteredWith", new Class[0]);
            if (class$hec$csinterface$ControllableServer != null) {
                cls19 = class$hec$csinterface$ControllableServer;
            } else {
                cls19 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls19;
            }
            $method_getMemoryUsage_11 = cls19.getMethod("getMemoryUsage", new Class[0]);
            if (class$hec$csinterface$ControllableServer != null) {
                cls20 = class$hec$csinterface$ControllableServer;
            } else {
                cls20 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls20;
            }
            $method_getPublicKey_12 = cls20.getMethod("getPublicKey", new Class[0]);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls21 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls21 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls21;
            }
            $method_getRemoteDaemon_13 = cls21.getMethod("getRemoteDaemon", new Class[0]);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls22 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls22 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls22;
            }
            $method_getRemoteDaemonUrl_14 = cls22.getMethod("getRemoteDaemonUrl", new Class[0]);
            if (class$hec$csinterface$ControllableServer != null) {
                cls23 = class$hec$csinterface$ControllableServer;
            } else {
                cls23 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls23;
            }
            $method_getServerProperties_15 = cls23.getMethod("getServerProperties", new Class[0]);
            if (class$hec$csinterface$ControllableServer != null) {
                cls24 = class$hec$csinterface$ControllableServer;
            } else {
                cls24 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls24;
            }
            Class[] clsArr5 = new Class[1];
            if (class$java$lang$String != null) {
                cls25 = class$java$lang$String;
            } else {
                cls25 = class$("java.lang.String");
                class$java$lang$String = cls25;
            }
            clsArr5[0] = cls25;
            $method_getServerProperty_16 = cls24.getMethod("getServerProperty", clsArr5);
            if (class$hec$csinterface$RmiLoginListener != null) {
                cls26 = class$hec$csinterface$RmiLoginListener;
            } else {
                cls26 = class$("hec.csinterface.RmiLoginListener");
                class$hec$csinterface$RmiLoginListener = cls26;
            }
            // getServerUrl is looked up on RmiLoginListener rather than on the daemon interfaces.
            $method_getServerUrl_17 = cls26.getMethod("getServerUrl", new Class[0]);
            if (class$hec$csinterface$ControllableServer != null) {
                cls27 = class$hec$csinterface$ControllableServer;
            } else {
                cls27 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls27;
            }
            // Primitive parameters use Integer.TYPE, the int class, not Integer.class; with the
            // wrapper class getMethod would fail and drop every call to the table path.
            $method_getStatusObject_18 = cls27.getMethod("getStatusObject", new Class[]{Integer.TYPE});
            if (class$hec$csinterface$ControllableServer != null) {
                cls28 = class$hec$csinterface$ControllableServer;
            } else {
                cls28 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls28;
            }
            $method_getStatusString_19 = cls28.getMethod("getStatusString", new Class[]{Integer.TYPE});
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls29 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls29 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls29;
            }
            Class[] clsArr6 = new Class[2];
            if (class$java$util$List != null) {
                cls30 = class$java$util$List;
            } else {
                cls30 = class$("java.util.List");
                class$java$util$List = cls30;
            }
            clsArr6[0] = cls30;
            if (class$java$util$List != null) {
                cls31 = class$java$util$List;
            } else {
                cls31 = class$("java.util.List");
                class$java$util$List = cls31;
            }
            clsArr6[1] = cls31;
            // Both parameter slots are List, matching getSyncDifferences(List, List).
            $method_getSyncDifferences_20 = cls29.getMethod("getSyncDifferences", clsArr6);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls32 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls32 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls32;
            }
            $method_init_21 = cls32.getMethod("init", new Class[0]);
            if (class$hec$csinterface$ControllableServer != null) {
                cls33 = class$hec$csinterface$ControllableServer;
            } else {
                cls33 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls33;
            }
            $method_isAclServer_22 = cls33.getMethod("isAclServer", new Class[0]);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls34 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls34 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls34;
            }
            $method_isActiveMachine_23 = cls34.getMethod("isActiveMachine", new Class[0]);
            if (class$hec$csinterface$ServerCheck != null) {
                cls35 = class$hec$csinterface$ServerCheck;
            } else {
                cls35 = class$("hec.csinterface.ServerCheck");
                class$hec$csinterface$ServerCheck = cls35;
            }
            // isAlive is looked up on ServerCheck, loaded here through class$.
            $method_isAlive_24 = cls35.getMethod("isAlive", new Class[0]);
            if (class$hec$csinterface$ControllableServer != null) {
                cls36 = class$hec$csinterface$ControllableServer;
            } else {
                cls36 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls36;
            }
            $method_isPaused_25 = cls36.getMethod("isPaused", new Class[0]);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls37 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls37 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls37;
            }
            $method_isPrimaryMachine_26 = cls37.getMethod("isPrimaryMachine", new Class[0]);
            if (class$hec$csinterface$ControllableServer != null) {
                cls38 = class$hec$csinterface$ControllableServer;
            } else {
                cls38 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls38;
            }
            // The no-argument overload is resolved with an empty array; the next lookup passes a
            // String parameter to reach the other overload.
            $method_loadLoggingConfiguration_27 = cls38.getMethod("loadLoggingConfiguration", new Class[0]);
            if (class$hec$csinterface$ControllableServer != null) {
                cls39 = class$hec$csinterface$ControllableServer;
            } else {
                cls39 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls39;
            }
            Class[] clsArr7 = new Class[1];
            if (class$java$lang$String != null) {
                cls40 = class$java$lang$String;
            } else {
                cls40 = class$("java.lang.String");
                class$java$lang$String = cls40;
            }
            clsArr7[0] = cls40;
            $method_loadLoggingConfiguration_28 = cls39.getMethod("loadLoggingConfiguration", clsArr7);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls41 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls41 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls41;
            }
            Class[] clsArr8 = new Class[1];
            if (class$java$lang$String != null) {
                cls42 = class$java$lang$String;
            } else {
                cls42 = class$("java.lang.String");
                class$java$lang$String = cls42;
            }
            clsArr8[0] = cls42;
            $method_login_29 = cls41.getMethod("login", clsArr8);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls;
            }
            Class[] clsArr9 = new Class[1];
            if (class$java$lang$String != null) {
                cls43 = class$java$lang$String;
            } else {
                cls43 = class$("java.lang.String");
                class$java$lang$String = cls43;
            }
            clsArr9[0] = cls43;
            $method_logout_30 = cls.getMethod("logout", clsArr9);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls4 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls4 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls4;
            }
            Class[] clsArr10 = new Class[5];
            if (class$hec$io$HecFile != null) {
                cls5 = class$hec$io$HecFile;
            } else {
                cls5 = class$("hec.io.HecFile");
                class$hec$io$HecFile = cls5;
            }
            clsArr10[0] = cls5;
            clsArr10[1] = Long.TYPE;
            clsArr10[2] = Long.TYPE;
            if (class$java$lang$String != null) {
                cls43 = class$java$lang$String;
            } else {
                cls43 = class$("java.lang.String");
                class$java$lang$String = cls43;
            }
            clsArr10[3] = cls43;
            clsArr10[4] = Boolean.TYPE;
            // Two Long.TYPE entries match the two primitive long parameters of the five-argument
            // receiveFile.
            $method_receiveFile_31 = cls4.getMethod("receiveFile", clsArr10);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls6 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls6 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls6;
            }
            Class[] clsArr11 = new Class[6];
            if (class$hec$io$HecFile != null) {
                cls7 = class$hec$io$HecFile;
            } else {
                cls7 = class$("hec.io.HecFile");
                class$hec$io$HecFile = cls7;
            }
            clsArr11[0] = cls7;
            clsArr11[1] = Long.TYPE;
            clsArr11[2] = Long.TYPE;
            if (class$java$lang$String != null) {
                cls43 = class$java$lang$String;
            } else {
                cls43 = class$("java.lang.String");
                class$java$lang$String = cls43;
            }
            clsArr11[3] = cls43;
            clsArr11[4] = Boolean.TYPE;
            clsArr11[5] = Boolean.TYPE;
            // The sixth entry, a second Boolean.TYPE, selects the six-parameter overload.
            $method_receiveFile_32 = cls6.getMethod("receiveFile", clsArr11);
            if (class$hec$csinterface$ControllableServer != null) {
                cls8 = class$hec$csinterface$ControllableServer;
            } else {
                cls8 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls8;
            }
            $method_reloadAclFile_33 = cls8.getMethod("reloadAclFile", new Class[0]);
            if (class$hec$csinterface$ControllableServer != null) {
                cls9 = class$hec$csinterface$ControllableServer;
            } else {
                cls9 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls9;
            }
            Class[] clsArr12 = new Class[1];
            if (class$hec$csinterface$ControllableServerListener != null) {
                cls10 = class$hec$csinterface$ControllableServerListener;
            } else {
                cls10 = class$("hec.csinterface.ControllableServerListener");
                class$hec$csinterface$ControllableServerListener = cls10;
            }
            clsArr12[0] = cls10;
            $method_removeControllableServerListener_34 = cls9.getMethod("removeControllableServerListener", clsArr12);
            if (class$hec$csinterface$ControllableServer != null) {
                cls11 = class$hec$csinterface$ControllableServer;
            } else {
                cls11 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls11;
            }
            $method_reregisterLoginListeners_35 = cls11.getMethod("reregisterLoginListeners", new Class[0]);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls12 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls12 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls12;
            }
            Class[] clsArr13 = new Class[3];
            if (class$java$lang$String != null) {
                cls13 = class$java$lang$String;
            } else {
                cls13 = class$("java.lang.String");
                class$java$lang$String = cls13;
            }
            clsArr13[0] = cls13;
            if (class$java$lang$String != null) {
                cls14 = class$java$lang$String;
            } else {
                cls14 = class$("java.lang.String");
                class$java$lang$String = cls14;
            }
            clsArr13[1] = cls14;
            clsArr13[2] = Boolean.TYPE;
            // Two String classes and one Boolean.TYPE select the three-parameter sendFile; the
            // next lookup adds a second Boolean.TYPE.
            $method_sendFile_36 = cls12.getMethod("sendFile", clsArr13);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls15 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls15 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls15;
            }
            Class[] clsArr14 = new Class[4];
            if (class$java$lang$String != null) {
                cls16 = class$java$lang$String;
            } else {
                cls16 = class$("java.lang.String");
                class$java$lang$String = cls16;
            }
            clsArr14[0] = cls16;
            if (class$java$lang$String != null) {
                cls17 = class$java$lang$String;
            } else {
                cls17 = class$("java.lang.String");
                class$java$lang$String = cls17;
            }
            clsArr14[1] = cls17;
            clsArr14[2] = Boolean.TYPE;
            clsArr14[3] = Boolean.TYPE;
            $method_sendFile_37 = cls15.getMethod("sendFile", clsArr14);
            if (class$hec$csinterface$ControllableServer != null) {
                cls18 = class$hec$csinterface$ControllableServer;
            } else {
                cls18 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls18;
            }
            Class[] clsArr15 = new Class[1];
            if (class$hec$security$AclFile != null) {
                cls19 = class$hec$security$AclFile;
            } else {
                cls19 = class$("hec.security.AclFile");
                class$hec$security$AclFile = cls19;
            }
            clsArr15[0] = cls19;
            $method_setAclFile_38 = cls18.getMethod("setAclFile", clsArr15);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls20 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls20 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls20;
            }
            // Two Boolean.TYPE entries match setActiveMachine(boolean, boolean).
            $method_setActiveMachine_39 = cls20.getMethod("setActiveMachine", new Class[]{Boolean.TYPE, Boolean.TYPE});
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls21 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls21 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls21;
            }
            Class[] clsArr16 = new Class[1];
            if (class$cwms$coop$csinterface$CoopDaemon != null) {
                cls22 = class$cwms$coop$csinterface$CoopDaemon;
            } else {
                cls22 = class$("cwms.coop.csinterface.CoopDaemon");
                class$cwms$coop$csinterface$CoopDaemon = cls22;
            }
            clsArr16[0] = cls22;
            $method_setCoopDaemon_40 = cls21.getMethod("setCoopDaemon", clsArr16);
            if (class$cwms$coop$fileSync$csinterface$FileSyncDaemon != null) {
                cls23 = class$cwms$coop$fileSync$csinterface$FileSyncDaemon;
            } else {
                cls23 = class$("cwms.coop.fileSync.csinterface.FileSyncDaemon");
                class$cwms$coop$fileSync$csinterface$FileSyncDaemon = cls23;
            }
            Class[] clsArr17 = new Class[1];
            if (class$java$lang$String != null) {
                cls24 = class$java$lang$String;
            } else {
                cls24 = class$("java.lang.String");
                class$java$lang$String = cls24;
            }
            clsArr17[0] = cls24;
            $method_setDelayedUntil_41 = cls23.getMethod("setDelayedUntil", clsArr17);
            if (class$hec$csinterface$ControllableServer != null) {
                cls25 = class$hec$csinterface$ControllableServer;
            } else {
                cls25 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls25;
            }
            $method_setPaused_42 = cls25.getMethod("setPaused", new Class[]{Boolean.TYPE});
            if (class$hec$csinterface$ControllableServer != null) {
                cls26 = class$hec$csinterface$ControllableServer;
            } else {
                cls26 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls26;
            }
            // Two Integer.TYPE entries match shutdown(int, int).
            $method_shutdown_43 = cls26.getMethod("shutdown", new Class[]{Integer.TYPE, Integer.TYPE});
            if (class$hec$csinterface$ControllableServer != null) {
                cls27 = class$hec$csinterface$ControllableServer;
            } else {
                cls27 = class$("hec.csinterface.ControllableServer");
                class$hec$csinterface$ControllableServer = cls27;
            }
            $method_threadStatus_44 = cls27.getMethod("threadStatus", new Class[0]);
            if (class$hec$csinterface$RmiLoginListener != null) {
                cls28 = class$hec$csinterface$RmiLoginListener;
            } else {
                cls28 = class$("hec.csinterface.RmiLoginListener");
                class$hec$csinterface$RmiLoginListener = cls28;
            }
            Class[] clsArr19 = new Class[1];
            if (class$hec$lang$UserIdKey != null) {
                cls29 = class$hec$lang$UserIdKey;
            } else {
                cls29 = class$("hec.lang.UserIdKey");
                class$hec$lang$UserIdKey = cls29;
            }
            clsArr19[0] = cls29;
            // userLoggedIn and userLoggedOut are both resolved on RmiLoginListener with a
            // UserIdKey parameter.
            $method_userLoggedIn_45 = cls28.getMethod("userLoggedIn", clsArr19);
            if (class$hec$csinterface$RmiLoginListener != null) {
                cls30 = class$hec$csinterface$RmiLoginListener;
            } else {
                cls30 = class$("hec.csinterface.RmiLoginListener");
                class$hec$csinterface$RmiLoginListener = cls30;
            }
            Class[] clsArr20 = new Class[1];
            if (class$hec$lang$UserIdKey != null) {
                cls31 = class$hec$lang$UserIdKey;
            } else {
                cls31 = class$("hec.lang.UserIdKey");
                class$hec$lang$UserIdKey = cls31;
            }
            clsArr20[0] = cls31;
            $method_userLoggedOut_46 = cls30.getMethod("userLoggedOut", clsArr20);
        } catch (NoSuchMethodException e) {
            // Reached when RemoteRef lacks the reflective invoke or any method lookup fails; every
            // call then uses the operations table branch.
            useNewInvoke = false;
        }
    }
}
