/*
 * Receives remote method invocations for FileSyncDaemonImpl and turns each one into a plain Java
 * call on that object. The RMI runtime hands dispatch a RemoteCall plus either a method number,
 * checked against one interface hash, or a negative number with a per-method hash. Both paths
 * settle on an index into the same 47-entry numbering that the operations table uses. Each case
 * reads that method's arguments from the call's input stream in a fixed order, releases the input
 * stream, invokes the server method, then opens the result stream as a success and writes any
 * return value. Nothing is kept between calls; only the static tables are shared.
 */
package cwms.coop.fileSync.server;

import cwms.coop.csinterface.CoopDaemon;
import cwms.coop.fileSync.csinterface.FileSyncDaemon;
import cwms.coop.fileSync.util.CommandResults;
import cwms.coop.fileSync.util.FileDifferences;

import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiFileManager;
import hec.io.HecFile;
import hec.io.StatusObject;
import hec.lang.UserIdKey;
import hec.security.AclFile;
import hec.server.ControllableServerImpl;

import java.io.DataInput;
import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.security.PublicKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * dispatch keeps all per-call data in the RemoteCall and its own locals, so no instance state
 * links one call to the next.
 */
public final class FileSyncDaemonImpl_Skel implements Skeleton {

    /**
     * Signature table whose array position is the method number that dispatch switches on. Entry 1
     * is cleanUp, so methodNumber 1 reaches case 1. Overloads get separate positions, such as the
     * two receiveFile forms at 31 and 32, and that is how one name with different argument lists
     * is told apart. Inserting or reordering an entry shifts every later number, and the switch
     * cases and hash branches below must be changed to match.
     */
    private static final Operation[] operations = {
        new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"), // 0
        new Operation("void cleanUp()"), // 1
        new Operation("cwms.coop.fileSync.util.CommandResults deleteFiles(java.util.List)"), // 2
        new Operation("hec.security.AclFile getAclFile()"), // 3
        new Operation("java.lang.String getCurrentUser()"), // 4
        new Operation("long getDelayedUntilms()"), // 5
        new Operation("hec.csinterface.RmiFileManager getFileManager()"), // 6
        new Operation("java.util.Hashtable getJarVersions()"), // 7
        new Operation("java.util.List getKnownLoggedInUsers()"), // 8
        new Operation("java.util.List getLoginServerUrls()"), // 9
        new Operation("java.util.List getLoginServerUrlsRegisteredWith()"), // 10
        new Operation("long getMemoryUsage()[]"), // 11
        new Operation("java.security.PublicKey getPublicKey()"), // 12
        new Operation("cwms.coop.fileSync.csinterface.FileSyncDaemon getRemoteDaemon()"), // 13
        new Operation("java.lang.String getRemoteDaemonUrl()"), // 14
        new Operation("java.util.Properties getServerProperties()"), // 15
        new Operation("java.lang.String getServerProperty(java.lang.String)"), // 16
        new Operation("java.lang.String getServerUrl()"), // 17
        new Operation("hec.io.StatusObject getStatusObject(int)"), // 18
        new Operation("java.lang.String getStatusString(int)"), // 19
        new Operation("cwms.coop.fileSync.util.FileDifferences getSyncDifferences(java.util.List, java.util.List)"), // 20
        new Operation("void init()"), // 21
        new Operation("boolean isAclServer()"), // 22
        new Operation("boolean isActiveMachine()"), // 23
        new Operation("boolean isAlive()"), // 24
        new Operation("boolean isPaused()"), // 25
        new Operation("boolean isPrimaryMachine()"), // 26
        new Operation("void loadLoggingConfiguration()"), // 27
        new Operation("void loadLoggingConfiguration(java.lang.String)"), // 28
        new Operation("void login(java.lang.String)"), // 29
        new Operation("void logout(java.lang.String)"), // 30
        new Operation("boolean receiveFile(hec.io.HecFile, long, long, java.lang.String, boolean)"), // 31
        new Operation("boolean receiveFile(hec.io.HecFile, long, long, java.lang.String, boolean, boolean)"), // 32
        new Operation("boolean reloadAclFile()"), // 33
        new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"), // 34
        new Operation("void reregisterLoginListeners()"), // 35
        new Operation("boolean sendFile(java.lang.String, java.lang.String, boolean)"), // 36
        new Operation("boolean sendFile(java.lang.String, java.lang.String, boolean, boolean)"), // 37
        new Operation("boolean setAclFile(hec.security.AclFile)"), // 38
        new Operation("boolean setActiveMachine(boolean, boolean)"), // 39
        new Operation("void setCoopDaemon(cwms.coop.csinterface.CoopDaemon)"), // 40
        new Operation("void setDelayedUntil(java.lang.String)"), // 41
        new Operation("boolean setPaused(boolean)"), // 42
        new Operation("boolean shutdown(int, int)"), // 43
        new Operation("java.lang.String threadStatus()[]"), // 44
        new Operation("void userLoggedIn(hec.lang.UserIdKey)"), // 45
        new Operation("void userLoggedOut(hec.lang.UserIdKey)") // 46
    };

    /**
     * The single value compared against the incoming hash when the caller supplies a non-negative
     * method number. Any other value means the two sides disagree about the interface, and the
     * call is refused before any argument is read.
     */
    private static final long interfaceHash = 422183999081801017L;

    /**
     * Decodes one remote call and runs it on the given object. First it resolves methodNumber;
     * then it casts remote to FileSyncDaemonImpl, so any other remote object fails with
     * ClassCastException. Exceptions thrown by the invoked server method are not caught here and
     * leave dispatch unchanged. Stream failures are wrapped as UnmarshalException for arguments
     * and as MarshalException for results. Deprecation warnings are suppressed because Skeleton
     * and RemoteCall are deprecated parts of java.rmi.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void dispatch(Remote remote, RemoteCall call, int methodNumber, long hash) throws Exception {
        // A negative method number means the caller named the method by its hash alone. The hash
        // is mapped to a table position here, and interfaceHash is not consulted on this path.
        if (methodNumber < 0) {
            // Worked case: methodNumber -1 with hash -7135663126638209555L fails this test,
            // matches the next one, becomes 1, and later runs cleanUp. Each branch must stay
            // paired with the table position of the same signature.
            if (hash == -2746086668550389971L) {
                methodNumber = 0;
            } else if (hash == -7135663126638209555L) {
                methodNumber = 1;
            } else if (hash == 3175376030815564109L) {
                methodNumber = 2;
            } else if (hash == -5492884393481386347L) {
                methodNumber = 3;
            } else if (hash == 9173155278971966882L) {
                methodNumber = 4;
            } else if (hash == 674088731652694631L) {
                methodNumber = 5;
            } else if (hash == -4550150962096284958L) {
                methodNumber = 6;
            } else if (hash == -7921678003107299776L) {
                methodNumber = 7;
            } else if (hash == -3075300869723418277L) {
                methodNumber = 8;
            } else if (hash == -6679702961839753064L) {
                methodNumber = 9;
            } else if (hash == 9004423816230699697L) {
                methodNumber = 10;
            } else if (hash == -4044437875052657314L) {
                methodNumber = 11;
            } else if (hash == 8742538979109225578L) {
                methodNumber = 12;
            } else if (hash == -1429396379182797256L) {
                methodNumber = 13;
            } else if (hash == 4950846355188977311L) {
                methodNumber = 14;
            } else if (hash == -6969536935705590899L) {
                methodNumber = 15;
            } else if (hash == 3501803846070328126L) {
                methodNumber = 16;
            } else if (hash == 1158322634334558953L) {
                methodNumber = 17;
            } else if (hash == -7355445181192236001L) {
                methodNumber = 18;
            } else if (hash == 5205878414213663533L) {
                methodNumber = 19;
            } else if (hash == 6117865704268513576L) {
                methodNumber = 20;
            } else if (hash == 8836626291184730322L) {
                methodNumber = 21;
            } else if (hash == -4615861297890971362L) {
                methodNumber = 22;
            } else if (hash == -7515007201690503220L) {
                methodNumber = 23;
            } else if (hash == -7806089699036536482L) {
                methodNumber = 24;
            } else if (hash == 12451020149590437L) {
                methodNumber = 25;
            } else if (hash == -5450648535862164868L) {
                methodNumber = 26;
            } else if (hash == 5833457702205162868L) {
                methodNumber = 27;
            } else if (hash == 8317190761868570424L) {
                methodNumber = 28;
            } else if (hash == 3430449824056765457L) {
                methodNumber = 29;
            } else if (hash == 1391806347845084822L) {
                methodNumber = 30;
            } else if (hash == -9130484993603475667L) {
                methodNumber = 31;
            } else if (hash == -3667481452060069800L) {
                methodNumber = 32;
            } else if (hash == -7524683405665539593L) {
                methodNumber = 33;
            } else if (hash == 8327014607429312886L) {
                methodNumber = 34;
            } else if (hash == -4822061192761004034L) {
                methodNumber = 35;
            } else if (hash == 4175598076549155523L) {
                methodNumber = 36;
            } else if (hash == -5086235917874362295L) {
                methodNumber = 37;
            } else if (hash == -6072259021048065860L) {
                methodNumber = 38;
            } else if (hash == -3896653414352417890L) {
                methodNumber = 39;
            } else if (hash == 33724339735668297L) {
                methodNumber = 40;
            } else if (hash == -1883297297321860762L) {
                methodNumber = 41;
            } else if (hash == -8801639754562251130L) {
                methodNumber = 42;
            } else if (hash == -3356363105831041926L) {
                methodNumber = 43;
            } else if (hash == 4688199014606177446L) {
                methodNumber = 44;
            } else if (hash == 7677911128908295858L) {
                methodNumber = 45;
            } else if (hash == 4178263427813774332L) {
                methodNumber = 46;
            } else {
                // A negative number whose hash matches none of the 47 known values cannot be
                // mapped. The call is rejected before the input stream is touched.
                throw new UnmarshalException("invalid method hash");
            }
        } else if (hash != interfaceHash) {
            // A non-negative number is used directly, but only if the interface hash agrees. For
            // example, methodNumber 5 with interfaceHash runs getDelayedUntilms, while
            // methodNumber 5 with any other hash throws here.
            throw new SkeletonMismatchException("interface hash mismatch");
        }

        // Every case invokes through this reference. Several cases reach methods through the
        // ControllableServerImpl type instead, but the object is the same.
        FileSyncDaemonImpl server = (FileSyncDaemonImpl) remote;
        // Each case follows the same order: read the arguments, release the input stream in a
        // finally block, call the server, then open the result stream with true to mark a normal
        // return. A number that passed the hash check but lies outside 0 to 46 falls to the
        // default case.
        switch (methodNumber) {
            // Registers a listener supplied by the caller; the single argument is one serialized
            // object.
            case 0: {
                ControllableServerListener listener;
                try {
                    // A null argument deserializes to null and is passed on as is. A non-null
                    // object of the wrong type throws ClassCastException, which neither catch
                    // clause handles, so it leaves dispatch unwrapped.
                    listener = (ControllableServerListener) call.getInputStream().readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // This runs on success and failure alike. The input side is therefore released
                    // before any exception propagates and before the server method runs, letting
                    // the transport free that side early.
                    call.releaseInputStream();
                }
                ((ControllableServerImpl) server).addControllableServerListener(listener);
                try {
                    // A void method writes nothing after opening the result stream. The call is
                    // still needed so the caller receives a success reply rather than none.
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 1: {
                // With no arguments there is nothing to read, so the input stream is released at
                // once, before the server call.
                call.releaseInputStream();
                server.cleanUp();

                try {
                    // As in case 0, opening the result stream alone signals that cleanUp returned
                    // normally.
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 2: {
                List files;
                try {
                    // The List is raw, so element types are not checked here. Whatever the caller
                    // serialized reaches deleteFiles unchanged, including a null list.
                    files = (List) call.getInputStream().readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // If deleteFiles throws, the result stream is never opened, and the exception
                // leaves dispatch for the runtime to handle.
                CommandResults returnValue = server.deleteFiles(files);
                try {
                    // The CommandResults object is serialized into the reply; a null return is
                    // written as null.
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 3: {
                call.releaseInputStream();
                // Methods reached through this cast are invoked as ControllableServerImpl members;
                // the object is still the FileSyncDaemonImpl obtained above.
                AclFile returnValue = ((ControllableServerImpl) server).getAclFile();
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 4: {
                call.releaseInputStream();
                String returnValue = server.getCurrentUser();
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 5: {
                call.releaseInputStream();
                // The value comes back as a primitive long, not an object.
                long value = server.getDelayedUntilms();
                try {
                    // Primitive results use the matching DataOutput write rather than writeObject.
                    // The long therefore goes out as eight raw bytes, and the reader must take it
                    // with readLong.
                    call.getResultStream(true).writeLong(value);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 6: {
                call.releaseInputStream();
                // The file manager object is serialized like any other result; a null return is
                // written as null.
                RmiFileManager returnValue = server.getFileManager();
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 7: {
                call.releaseInputStream();
                // The Hashtable is raw, matching the untyped signature in the table.
                @SuppressWarnings("rawtypes")
                Hashtable returnValue = ((ControllableServerImpl) server).getJarVersions();
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 8: {
                call.releaseInputStream();
                // The list of users goes out exactly as the server returns it, serialized whole.
                List returnValue = ((ControllableServerImpl) server).getKnownLoggedInUsers();
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 9: {
                call.releaseInputStream();
                // This one is called on FileSyncDaemonImpl directly, while the sibling in case 10
                // goes through the ControllableServerImpl cast.
                List returnValue = server.getLoginServerUrls();
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 10: {
                call.releaseInputStream();
                List returnValue = ((ControllableServerImpl) server).getLoginServerUrlsRegisteredWith();
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 11: {
                call.releaseInputStream();
                // Arrays are objects, so long[] is serialized with writeObject rather than written
                // element by element.
                long[] returnValue = ((ControllableServerImpl) server).getMemoryUsage();
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 12: {
                call.releaseInputStream();
                PublicKey returnValue = ((ControllableServerImpl) server).getPublicKey();
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 13: {
                call.releaseInputStream();
                // The returned FileSyncDaemon is serialized as the result; a null is sent as null.
                FileSyncDaemon returnValue = server.getRemoteDaemon();
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 14: {
                call.releaseInputStream();
                // The URL string is written as an object, so a null URL reaches the caller as
                // null.
                String returnValue = server.getRemoteDaemonUrl();
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 15: {
                call.releaseInputStream();
                // The whole Properties object is serialized in one piece.
                Properties returnValue = ((ControllableServerImpl) server).getServerProperties();
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 16: {
                String key;
                try {
                    // Reading through ObjectInput means a class missing from the stream raises
                    // ClassNotFoundException, hence the second catch.
                    ObjectInput in = call.getInputStream();
                    key = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // A null key reaches getServerProperty as null; what that returns is decided by
                // the server method.
                String returnValue = ((ControllableServerImpl) server).getServerProperty(key);
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 17: {
                call.releaseInputStream();
                String returnValue = ((ControllableServerImpl) server).getServerUrl();
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 18: {
                int intValue;
                try {
                    // Only a primitive is read, through DataInput, so ClassNotFoundException
                    // cannot occur and only IOException is wrapped.
                    DataInput in = call.getInputStream();
                    intValue = in.readInt();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Any int, including negative values, is passed through with no range check here.
                StatusObject returnValue = server.getStatusObject(intValue);
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 19: {
                int intValue;
                try {
                    DataInput in = call.getInputStream();
                    intValue = in.readInt();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // This takes the same single int argument as case 18 but returns text instead of a
                // StatusObject.
                String returnValue = server.getStatusString(intValue);
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 20: {
                List fileList;
                List missingFiles;
                try {
                    ObjectInput in = call.getInputStream();
                    // The two lists are read in declaration order, fileList then missingFiles. If
                    // the caller writes them in the other order, each lands in the other's
                    // parameter without any error, since both are Lists.
                    fileList = (List) in.readObject();
                    missingFiles = (List) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Both lists are forwarded as read; an empty or null list is left for
                // getSyncDifferences to interpret.
                FileDifferences returnValue = server.getSyncDifferences(fileList, missingFiles);
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 21: {
                call.releaseInputStream();
                // init runs only after the input stream is released. If it throws, no success
                // reply is written.
                server.init();

                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 22: {
                call.releaseInputStream();
                boolean returnValue = ((ControllableServerImpl) server).isAclServer();
                try {
                    // Booleans go out as a single byte via writeBoolean.
                    call.getResultStream(true).writeBoolean(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 23: {
                call.releaseInputStream();
                // The flag comes straight from the server and is not cached here; each call asks
                // again.
                boolean returnValue = server.isActiveMachine();
                try {
                    call.getResultStream(true).writeBoolean(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 24: {
                call.releaseInputStream();
                // The flag is read fresh on every call. If this call cannot reach the server, the
                // caller gets an exception rather than false.
                boolean returnValue = server.isAlive();
                try {
                    call.getResultStream(true).writeBoolean(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 25: {
                call.releaseInputStream();
                // Answered through the ControllableServerImpl type, like the other control-state
                // queries.
                boolean returnValue = ((ControllableServerImpl) server).isPaused();
                try {
                    call.getResultStream(true).writeBoolean(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 26: {
                call.releaseInputStream();
                // The answer is written back with writeBoolean as in the other flag queries.
                boolean returnValue = server.isPrimaryMachine();
                try {
                    call.getResultStream(true).writeBoolean(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 27: {
                // This has the same name as case 28 but no argument. The method number, not the
                // stream content, picks which overload runs.
                call.releaseInputStream();
                ((ControllableServerImpl) server).loadLoggingConfiguration();

                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 28: {
                String filename;
                try {
                    ObjectInput in = call.getInputStream();
                    // The filename is forwarded unchecked; a null string reaches the one-argument
                    // overload as null.
                    filename = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                ((ControllableServerImpl) server).loadLoggingConfiguration(filename);

                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 29: {
                String userID;
                try {
                    ObjectInput in = call.getInputStream();
                    // The user id is the only input to login. No value is sent back, only the
                    // success reply.
                    userID = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.login(userID);

                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 30: {
                String userID;
                try {
                    ObjectInput in = call.getInputStream();
                    // This mirrors case 29: one string is read and passed to logout with no return
                    // value.
                    userID = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                server.logout(userID);

                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 31: {
                HecFile file;
                long startIndex;
                long endIndex;
                String fid;
                boolean forceSend;
                try {
                    ObjectInput in = call.getInputStream();
                    // Five arguments are read in signature order: the HecFile object, two raw
                    // longs, the fid string and a boolean. Objects and primitives share one
                    // stream. A writer that uses a different order shifts every later field and
                    // can fail with an IOException, wrapped as UnmarshalException.
                    file = (HecFile) in.readObject();
                    startIndex = in.readLong();
                    endIndex = in.readLong();
                    fid = (String) in.readObject();
                    forceSend = in.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // startIndex and endIndex are passed exactly as read, and any rule relating them
                // is left to receiveFile. The boolean result goes back through writeBoolean.
                boolean returnValue = server.receiveFile(file, startIndex, endIndex, fid, forceSend);
                try {
                    call.getResultStream(true).writeBoolean(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 32: {
                HecFile file;
                long startIndex;
                long endIndex;
                String fid;
                boolean forceSend;
                boolean useCustomLocking;
                try {
                    ObjectInput in = call.getInputStream();
                    file = (HecFile) in.readObject();
                    startIndex = in.readLong();
                    endIndex = in.readLong();
                    fid = (String) in.readObject();
                    forceSend = in.readBoolean();
                    // The sixth value, useCustomLocking, is read last. It is the only difference
                    // from case 31 in what is read, so both overloads share the first five fields
                    // in the same order.
                    useCustomLocking = in.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The six-argument overload is chosen purely by method number; the stream content
                // alone could not tell the two forms apart.
                boolean returnValue = server.receiveFile(file, startIndex, endIndex, fid, forceSend, useCustomLocking);
                try {
                    call.getResultStream(true).writeBoolean(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 33: {
                call.releaseInputStream();
                // Reports success as a boolean rather than throwing; the flag is passed back as
                // returned.
                boolean returnValue = ((ControllableServerImpl) server).reloadAclFile();
                try {
                    call.getResultStream(true).writeBoolean(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 34: {
                ControllableServerListener listener;
                try {
                    // The listener is read the same way as in case 0. Whether removal matches a
                    // registered listener depends on removeControllableServerListener and the
                    // deserialized object.
                    listener = (ControllableServerListener) call.getInputStream().readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                ((ControllableServerImpl) server).removeControllableServerListener(listener);
                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 35: {
                // No arguments, so the release happens before the call, as in the other
                // no-argument cases.
                call.releaseInputStream();
                ((ControllableServerImpl) server).reregisterLoginListeners();

                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 36: {
                String fromFile;
                String toDir;
                boolean isSyncFile;
                try {
                    ObjectInput in = call.getInputStream();
                    fromFile = (String) in.readObject();
                    // Two strings then one boolean; fromFile and toDir are not validated here.
                    toDir = (String) in.readObject();
                    isSyncFile = in.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The success flag from sendFile is returned to the caller as one byte.
                boolean returnValue = server.sendFile(fromFile, toDir, isSyncFile);
                try {
                    call.getResultStream(true).writeBoolean(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 37: {
                String fromFile;
                String toDir;
                boolean isSyncFile;
                boolean isAuxillary;
                try {
                    ObjectInput in = call.getInputStream();
                    fromFile = (String) in.readObject();
                    toDir = (String) in.readObject();
                    isSyncFile = in.readBoolean();
                    // isAuxillary is the extra trailing boolean that separates this overload from
                    // case 36.
                    isAuxillary = in.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // The four values go to the four-argument sendFile in the order they were read.
                boolean returnValue = server.sendFile(fromFile, toDir, isSyncFile, isAuxillary);
                try {
                    call.getResultStream(true).writeBoolean(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 38: {
                AclFile newAcl;
                try {
                    // The new AclFile arrives as one serialized object and is handed to
                    // setAclFile, whose success flag is returned.
                    newAcl = (AclFile) call.getInputStream().readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean returnValue = ((ControllableServerImpl) server).setAclFile(newAcl);
                try {
                    call.getResultStream(true).writeBoolean(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 39: {
                boolean becomeActive;
                boolean force;
                try {
                    DataInput in = call.getInputStream();
                    // Two booleans are read in order, becomeActive first, then force. Because both
                    // are the same type, a writer that swaps them would swap their meanings with
                    // no error raised.
                    becomeActive = in.readBoolean();
                    force = in.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // Both flags are forwarded unchanged, and the boolean answer is written back.
                boolean returnValue = server.setActiveMachine(becomeActive, force);
                try {
                    call.getResultStream(true).writeBoolean(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 40: {
                CoopDaemon coopD;
                try {
                    // The CoopDaemon reference arrives as a serialized object; a null is passed on
                    // unchanged.
                    coopD = (CoopDaemon) call.getInputStream().readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // setCoopDaemon returns nothing, so only the success reply follows.
                server.setCoopDaemon(coopD);

                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 41: {
                String timeString;
                try {
                    ObjectInput in = call.getInputStream();
                    // The time text is forwarded without parsing; any format rules live in
                    // setDelayedUntil.
                    timeString = (String) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // A time string that setDelayedUntil rejects by throwing produces no success
                // reply; the exception leaves dispatch instead.
                server.setDelayedUntil(timeString);

                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 42: {
                boolean paused;
                try {
                    DataInput in = call.getInputStream();
                    // The new paused state is a single boolean, and the boolean returned by
                    // setPaused is echoed back.
                    paused = in.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean returnValue = ((ControllableServerImpl) server).setPaused(paused);
                try {
                    call.getResultStream(true).writeBoolean(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 43: {
                int updated;
                int reloadAcl;
                try {
                    DataInput in = call.getInputStream();
                    // Two ints are read in order, updated then reloadAcl. Both reach shutdown as
                    // ints with no range check here.
                    updated = in.readInt();
                    reloadAcl = in.readInt();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                boolean returnValue = ((ControllableServerImpl) server).shutdown(updated, reloadAcl);
                try {
                    // The boolean result is written only after shutdown returns.
                    call.getResultStream(true).writeBoolean(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 44: {
                call.releaseInputStream();
                // String[] is serialized whole with writeObject, like long[] in case 11.
                String[] returnValue = ((ControllableServerImpl) server).threadStatus();
                try {
                    call.getResultStream(true).writeObject(returnValue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 45: {
                UserIdKey user;
                try {
                    // This uses the same read pattern as case 0 but for a UserIdKey; an object of
                    // another type surfaces as ClassCastException.
                    user = (UserIdKey) call.getInputStream().readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                ((ControllableServerImpl) server).userLoggedIn(user);

                try {
                    // Nothing is written after opening the result stream, as for every void
                    // method.
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 46: {
                UserIdKey user;
                try {
                    // This mirrors case 45 but reports the user as logged out.
                    user = (UserIdKey) call.getInputStream().readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                ((ControllableServerImpl) server).userLoggedOut(user);

                try {
                    call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            default:
                // Only a non-negative number that passed the interface hash check can reach this,
                // since every mapped hash yields a number from 0 to 46.
                throw new UnmarshalException("invalid method number");
        }
    }

    @Override
    public Operation[] getOperations() {
        // Returns a copy of the array, so callers cannot replace or reorder entries in the shared
        // table that method numbers depend on. The Operation objects themselves are shared, not
        // copied.
        return operations.clone();
    }

}
