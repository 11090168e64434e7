/*
 * Receives remote calls for a CoopDaemonImpl object, reads each call's arguments from its input
 * stream, runs the matching server method and writes the result back to the caller. dispatch does
 * all of the work. It first settles which operation is wanted: a method hash is turned into an
 * index when the index sent is negative, and otherwise the interface hash is checked. A switch
 * then holds one block per entry of operations, in the same order as that table. Every block
 * follows the same order: read the arguments, release the input stream, call the server, open the
 * result stream, then write any return value. Stream failures become UnmarshalException or
 * MarshalException, while exceptions thrown by the server method pass out of dispatch unwrapped.
 */
package cwms.coop.server;

/**
 * Holds no per-instance state: everything dispatch needs comes from its arguments and from the
 * static operations table and interfaceHash, and getOperations returns the table so the operation
 * names can be looked up.
 */
public final class CoopDaemonImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * The array of operations.
     */
    private static final java.rmi.server.Operation[] operations = {
            new java.rmi.server.Operation(
                    "void addControllableServerListener(hec.csinterface.ControllableServerListener)"),
            new java.rmi.server.Operation(
                    "cwms.coop.csinterface.CoopDaemon findDaemon(java.lang.String)"),
            new java.rmi.server.Operation("hec.security.AclFile getAclFile()"),
            new java.rmi.server.Operation("java.lang.String getCoopType()"),
            new java.rmi.server.Operation("int getCurrentState()"),
            new java.rmi.server.Operation("java.lang.String getCurrentStateString()"),
            new java.rmi.server.Operation(
                    "cwms.coop.fileSync.csinterface.FileSyncDaemon getFileSyncDaemon()"),
            new java.rmi.server.Operation("java.util.Hashtable getJarVersions()"),
            new java.rmi.server.Operation("java.util.List getKnownLoggedInUsers()"),
            new java.rmi.server.Operation("java.util.List getLoginServerUrls()"),
            new java.rmi.server.Operation(
                    "java.util.List getLoginServerUrlsRegisteredWith()"),
            new java.rmi.server.Operation("long getMemoryUsage()[]"),
            new java.rmi.server.Operation("java.security.PublicKey getPublicKey()"),
            new java.rmi.server.Operation(
                    "cwms.coop.csinterface.CoopDaemon getRemoteDaemon()"),
            new java.rmi.server.Operation("java.util.Properties getServerProperties()"),
            new java.rmi.server.Operation(
                    "java.lang.String getServerProperty(java.lang.String)"),
            new java.rmi.server.Operation("java.lang.String getServerUrl()"),
            new java.rmi.server.Operation("java.lang.String getStartTime()"),
            new java.rmi.server.Operation("hec.io.StatusObject getStatusObject(int)"),
            new java.rmi.server.Operation("java.lang.String getStatusString(int)"),
            new java.rmi.server.Operation("boolean isAclServer()"),
            new java.rmi.server.Operation("boolean isActiveMachine()"),
            new java.rmi.server.Operation("boolean isAlive()"),
            new java.rmi.server.Operation("boolean isPaused()"),
            new java.rmi.server.Operation("void loadLoggingConfiguration()"),
            new java.rmi.server.Operation("void loadLoggingConfiguration(java.lang.String)"),
            new java.rmi.server.Operation("java.lang.String pushTopologyFile(boolean)"),
            new java.rmi.server.Operation("boolean reloadAclFile()"),
            new java.rmi.server.Operation("void reloadTopologyFile()"),
            new java.rmi.server.Operation(
                    "void removeControllableServerListener(hec.csinterface.ControllableServerListener)"),
            new java.rmi.server.Operation("void reregisterLoginListeners()"),
            new java.rmi.server.Operation("boolean setAclFile(hec.security.AclFile)"),
            new java.rmi.server.Operation("boolean setCoopState(int, boolean, boolean)"),
            new java.rmi.server.Operation("boolean setPaused(boolean)"),
            new java.rmi.server.Operation("void setTopologyFile(hec.io.TopologyFile)"),
            new java.rmi.server.Operation("boolean shutdown(int, int)"),
            new java.rmi.server.Operation("java.lang.String threadStatus()[]"),
            new java.rmi.server.Operation("void userLoggedIn(hec.lang.UserIdKey)"),
            new java.rmi.server.Operation("void userLoggedOut(hec.lang.UserIdKey)"),

    };
    /**
     * Identifies the interface that this class is a skeleton for.
     */
    private static final long interfaceHash = -6554087846759356186L;

    /*
     * (non-Javadoc)
     *
     * @see java.rmi.server.Skeleton#dispatch(java.rmi.Remote,
     *      java.rmi.server.RemoteCall, int, long)
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall,
            int opnum, long hash) throws java.lang.Exception {
        // A negative opnum means the caller named the method by its 64-bit method hash rather than
        // by position. Each known hash is rewritten to that method's index in operations. For
        // example, a hash that matches the first branch becomes 0, which the switch below runs as
        // addControllableServerListener.
        if (opnum < 0) {
            if (hash == -2746086668550389971L) {
                // Each index assigned in this chain must equal the position of the matching entry
                // in operations and the case label that handles it. Shifting one of the three
                // without the others sends calls to the wrong method.
                opnum = 0;
            } else if (hash == -8337866814123560514L) {
                opnum = 1;
            } else if (hash == -5492884393481386347L) {
                opnum = 2;
            } else if (hash == -397348568209024274L) {
                opnum = 3;
            } else if (hash == -3936593901412059034L) {
                opnum = 4;
            } else if (hash == 2198115948763851972L) {
                opnum = 5;
            } else if (hash == 3226369330006038850L) {
                opnum = 6;
            } else if (hash == -7921678003107299776L) {
                opnum = 7;
            } else if (hash == -3075300869723418277L) {
                opnum = 8;
            } else if (hash == -6679702961839753064L) {
                opnum = 9;
            } else if (hash == 9004423816230699697L) {
                opnum = 10;
            } else if (hash == -4044437875052657314L) {
                opnum = 11;
            } else if (hash == 8742538979109225578L) {
                opnum = 12;
            } else if (hash == 1389760008998709854L) {
                opnum = 13;
            } else if (hash == -6969536935705590899L) {
                opnum = 14;
            } else if (hash == 3501803846070328126L) {
                opnum = 15;
            } else if (hash == 1158322634334558953L) {
                opnum = 16;
            } else if (hash == 7036597483590869728L) {
                opnum = 17;
            } else if (hash == -7355445181192236001L) {
                opnum = 18;
            } else if (hash == 5205878414213663533L) {
                opnum = 19;
            } else if (hash == -4615861297890971362L) {
                opnum = 20;
            } else if (hash == -7515007201690503220L) {
                opnum = 21;
            } else if (hash == -7806089699036536482L) {
                opnum = 22;
            } else if (hash == 12451020149590437L) {
                opnum = 23;
            } else if (hash == 5833457702205162868L) {
                opnum = 24;
            } else if (hash == 8317190761868570424L) {
                opnum = 25;
            } else if (hash == -8275336838110058079L) {
                opnum = 26;
            } else if (hash == -7524683405665539593L) {
                opnum = 27;
            } else if (hash == 2581136282444294214L) {
                opnum = 28;
            } else if (hash == 8327014607429312886L) {
                opnum = 29;
            } else if (hash == -4822061192761004034L) {
                opnum = 30;
            } else if (hash == -6072259021048065860L) {
                opnum = 31;
            } else if (hash == -5162277312823901311L) {
                opnum = 32;
            } else if (hash == -8801639754562251130L) {
                opnum = 33;
            } else if (hash == 4832221446412265165L) {
                opnum = 34;
            } else if (hash == -3356363105831041926L) {
                opnum = 35;
            } else if (hash == 4688199014606177446L) {
                opnum = 36;
            } else if (hash == 7677911128908295858L) {
                opnum = 37;
            } else if (hash == 4178263427813774332L) {
                // The last recognised hash maps to 38, the final entry of operations. Adding or
                // removing an operation therefore means changing this chain, the table and the
                // switch together.
                opnum = 38;
            } else {
                // An unknown hash ends the call here, before any argument is read and before the
                // server object is touched.
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        } else {
            // With a non-negative opnum the index is used as sent. The only check is that the
            // caller was built against the same interface, identified by interfaceHash, because a
            // different interface could number its methods differently.
            if (hash != interfaceHash) {
                throw new java.rmi.server.SkeletonMismatchException(
                        "interface hash mismatch");
            }
        }

        // cast remote object to server implementation
        cwms.coop.server.CoopDaemonImpl server = (cwms.coop.server.CoopDaemonImpl) obj;
        // The cast just above throws ClassCastException, not an RMI exception, if obj is not a
        // CoopDaemonImpl. Each case label must equal the operations index of the method it runs,
        // e.g. case 4 runs getCurrentState, the fifth entry.
        switch (opnum) {
        case 0: // addControllableServerListener(ControllableServerListener)
        {
            // unmarshal parameter
            hec.csinterface.ControllableServerListener listener;
            // The argument is read completely and the input stream released before the server
            // method runs. Because the release sits in finally, it happens even when reading
            // throws.
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                // readObject returns Object, so the cast can fail. A ClassCastException is not
                // caught here and leaves dispatch unwrapped, unlike the stream errors below.
                listener = (hec.csinterface.ControllableServerListener) in
                        .readObject();
            } catch (java.io.IOException ex) {
                // An I/O failure while reading the argument is reported to the caller as
                // UnmarshalException, with the original exception kept as its cause.
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                // ClassNotFoundException arises when the class of the serialized argument cannot
                // be loaded on this side. It is wrapped the same way as an I/O failure.
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            server.addControllableServerListener(listener);

            // marshal return
            try {
                // A void method still asks for the result stream with true, because that marks the
                // call as having returned normally. Nothing further is written after it.
                java.io.ObjectOutput out = theCall.getResultStream(true);
            } catch (java.io.IOException ex) {
                // By this point the server method has already run. A failure to open the result
                // stream reports an error to the caller even though the listener was already
                // added.
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        // The lookup key arrives as a serialized String and may be null if the caller sent null;
        // it is passed to findDaemon unchanged.
        case 1: // findDaemon(String)
        {
            // unmarshal parameter
            java.lang.String coopType;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                coopType = (java.lang.String) in.readObject();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            cwms.coop.csinterface.CoopDaemon $result = server.findDaemon(coopType);

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The returned daemon goes through writeObject, so a null result reaches the
                // caller as null rather than as an error.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        // With no arguments there is nothing to read, but the input stream is still released
        // before the result stream is requested, keeping the same read-then-write order as the
        // cases that take arguments.
        case 2: // getAclFile()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            hec.security.AclFile $result = server.getAclFile();

            // marshal return
            try {
                // The result stream is opened only after getAclFile has returned. An exception
                // from getAclFile therefore skips this block entirely and leaves dispatch
                // unwrapped.
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 3: // getCoopType()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            java.lang.String $result = server.getCoopType();

            // marshal return
            try {
                // A String result is an object to the stream, so it is written with writeObject
                // even though it comes from a simple getter.
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 4: // getCurrentState()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            int $result = server.getCurrentState();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The int state is written as a raw primitive with writeInt, not boxed, so the
                // caller must read exactly four bytes with readInt.
                out.writeInt($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 5: // getCurrentStateString()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            java.lang.String $result = server.getCurrentStateString();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The textual form of the state travels separately from the int in case 4; the two
                // are fetched by separate calls, so nothing here keeps them in step.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 6: // getFileSyncDaemon()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            cwms.coop.fileSync.csinterface.FileSyncDaemon $result = server
                    .getFileSyncDaemon();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The file-sync daemon is written like any other object result; how it is
                // represented on the wire depends on the type returned by getFileSyncDaemon.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 7: // getJarVersions()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            java.util.Hashtable $result = server.getJarVersions();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The Hashtable is serialized whole, keys and values included. Every entry must be
                // serializable, or writeObject throws an IOException that is reported as
                // MarshalException.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 8: // getKnownLoggedInUsers()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            java.util.List $result = server.getKnownLoggedInUsers();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The list of logged-in users is serialized as returned, so an element that cannot
                // be serialized fails the whole reply.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 9: // getLoginServerUrls()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            java.util.List $result = server.getLoginServerUrls();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // Cases 9 and 10 share the same shape but call different getters; each has its own
                // index and hash, so they are never confused with one another.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 10: // getLoginServerUrlsRegisteredWith()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            java.util.List $result = server.getLoginServerUrlsRegisteredWith();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 11: // getMemoryUsage()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            long[] $result = server.getMemoryUsage();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // A long[] is an object to the stream, so it uses writeObject, unlike the int and
                // boolean results, which use the primitive writers.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 12: // getPublicKey()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            java.security.PublicKey $result = server.getPublicKey();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The PublicKey goes through ordinary serialization like any other object result.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 13: // getRemoteDaemon()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            cwms.coop.csinterface.CoopDaemon $result = server.getRemoteDaemon();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The CoopDaemon returned by getRemoteDaemon is written the same way as the one
                // from findDaemon in case 1.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 14: // getServerProperties()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            java.util.Properties $result = server.getServerProperties();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The Properties object is serialized in full, so its entries travel together in
                // one reply.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 15: // getServerProperty(String)
        {
            // unmarshal parameter
            java.lang.String key;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                // A single String key is read; its value, null included, is left to
                // getServerProperty to handle.
                key = (java.lang.String) in.readObject();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            java.lang.String $result = server.getServerProperty(key);

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // A null result from getServerProperty reaches the caller as null through
                // writeObject.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 16: // getServerUrl()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            java.lang.String $result = server.getServerUrl();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // Like the other String getters, the URL is read only after the input stream has
                // been released.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 17: // getStartTime()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            java.lang.String $result = server.getStartTime();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The start time is already a String when it is returned, so it is written with
                // writeObject like any other String result.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 18: // getStatusObject(int)
        {
            // unmarshal parameter
            int id;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                // A primitive int is read with readInt, so no class has to be resolved. That is
                // why this case catches only IOException and not ClassNotFoundException.
                id = in.readInt();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            hec.io.StatusObject $result = server.getStatusObject(id);

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The StatusObject for the given id is serialized as returned; any id value,
                // negative included, is passed on without a check here.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 19: // getStatusString(int)
        {
            // unmarshal parameter
            int _id;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                // Same single-int read as case 18, with the value passed to getStatusString
                // instead.
                _id = in.readInt();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            java.lang.String $result = server.getStatusString(_id);

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 20: // isAclServer()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            boolean $result = server.isAclServer();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // Boolean results are written with writeBoolean as one raw value, so the caller
                // must read them with readBoolean.
                out.writeBoolean($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 21: // isActiveMachine()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            boolean $result = server.isActiveMachine();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // isActiveMachine follows the same no-argument, boolean-result pattern as
                // isAclServer.
                out.writeBoolean($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 22: // isAlive()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            boolean $result = server.isAlive();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // A normal return from isAlive reaches the caller only if the result stream can be
                // opened and written.
                out.writeBoolean($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 23: // isPaused()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            boolean $result = server.isPaused();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // isPaused reports its flag the same way; setPaused in case 33 is the matching
                // setter.
                out.writeBoolean($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 24: // loadLoggingConfiguration()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            server.loadLoggingConfiguration();

            // marshal return
            try {
                // For the no-argument overload nothing is written after the normal-return marker.
                java.io.ObjectOutput out = theCall.getResultStream(true);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        // The two loadLoggingConfiguration overloads have separate entries, 24 and 25. They are
        // told apart only by index or hash, never by looking at the arguments.
        case 25: // loadLoggingConfiguration(String)
        {
            // unmarshal parameter
            java.lang.String fileName;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                // fileName may be null if the caller sent null; it is passed through unchanged.
                fileName = (java.lang.String) in.readObject();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            server.loadLoggingConfiguration(fileName);

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 26: // pushTopologyFile(boolean)
        {
            // unmarshal parameter
            boolean forward;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                // forward is read as a single raw boolean, matching a caller that wrote it with
                // writeBoolean.
                forward = in.readBoolean();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            java.lang.String $result = server.pushTopologyFile(forward);

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The String that pushTopologyFile returns is sent back with writeObject, so null
                // is possible.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 27: // reloadAclFile()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            boolean $result = server.reloadAclFile();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The boolean that reloadAclFile returns is passed back unchanged.
                out.writeBoolean($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 28: // reloadTopologyFile()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            server.reloadTopologyFile();

            // marshal return
            try {
                // reloadTopologyFile returns nothing, so only the normal-return marker is sent.
                java.io.ObjectOutput out = theCall.getResultStream(true);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 29: // removeControllableServerListener(ControllableServerListener)
        {
            // unmarshal parameter
            hec.csinterface.ControllableServerListener listener;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                // Same read as case 0. The listener to remove must deserialize to the listener
                // type, or the cast throws ClassCastException.
                listener = (hec.csinterface.ControllableServerListener) in
                        .readObject();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            server.removeControllableServerListener(listener);

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 30: // reregisterLoginListeners()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            server.reregisterLoginListeners();

            // marshal return
            try {
                // reregisterLoginListeners takes and returns nothing; the call still costs a full
                // round trip for the normal-return marker.
                java.io.ObjectOutput out = theCall.getResultStream(true);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 31: // setAclFile(AclFile)
        {
            // unmarshal parameter
            hec.security.AclFile aclFile;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                // The AclFile is fully deserialized before setAclFile runs, so a failed read
                // leaves the server's ACL untouched.
                aclFile = (hec.security.AclFile) in.readObject();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            boolean $result = server.setAclFile(aclFile);

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The boolean that setAclFile returns is written back to the caller unchanged.
                out.writeBoolean($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 32: // setCoopState(int, boolean, boolean)
        {
            // unmarshal parameter
            int newState;
            boolean newStateActiveMachineIndicator;
            boolean forward;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                // The three values must be read in the order the caller wrote them: int, then
                // boolean, then boolean. Reading a boolean first would consume the first byte of
                // the int and shift every later value.
                newState = in.readInt();
                newStateActiveMachineIndicator = in.readBoolean();
                // Example: a caller sending (2, true, false) gives newState 2,
                // newStateActiveMachineIndicator true and forward false.
                forward = in.readBoolean();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            boolean $result = server.setCoopState(newState, newStateActiveMachineIndicator,
                    forward);

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The boolean returned by setCoopState is written back once all three arguments
                // have been passed.
                out.writeBoolean($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 33: // setPaused(boolean)
        {
            // unmarshal parameter
            boolean paused;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                // paused is a single raw boolean; the previous state is not read here, only the
                // new value is passed on.
                paused = in.readBoolean();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            boolean $result = server.setPaused(paused);

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                out.writeBoolean($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 34: // setTopologyFile(TopologyFile)
        {
            // unmarshal parameter
            hec.io.TopologyFile topologyFile;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                // The TopologyFile is deserialized in full before setTopologyFile is called, and
                // the input stream is released even if that fails.
                topologyFile = (hec.io.TopologyFile) in.readObject();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            server.setTopologyFile(topologyFile);

            // marshal return
            try {
                // setTopologyFile returns nothing, so the normal-return marker is all that is
                // written.
                java.io.ObjectOutput out = theCall.getResultStream(true);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 35: // shutdown(int, int)
        {
            // unmarshal parameter
            int milliSeconds;
            int preTime;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                // Both arguments are ints read in order. For example, a caller sending (5000,
                // 1000) gives milliSeconds 5000 and preTime 1000. Swapping the two reads would
                // silently swap the values, since nothing here can tell them apart.
                milliSeconds = in.readInt();
                preTime = in.readInt();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            boolean $result = server.shutdown(milliSeconds, preTime);

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // The reply is written only after shutdown returns, so the caller receives the
                // boolean only if the server is still able to answer.
                out.writeBoolean($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 36: // threadStatus()
        {
            // release input stream
            theCall.releaseInputStream();

            // perform operation
            java.lang.String[] $result = server.threadStatus();

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
                // A String[] is an object to the stream and is written with writeObject, in the
                // same way as the long[] in case 11.
                out.writeObject($result);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 37: // userLoggedIn(UserIdKey)
        {
            // unmarshal parameter
            hec.lang.UserIdKey userId;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                // The UserIdKey is read as a serialized object and cast. A missing class becomes
                // UnmarshalException, while the wrong type leaves dispatch as ClassCastException.
                userId = (hec.lang.UserIdKey) in.readObject();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            server.userLoggedIn(userId);

            // marshal return
            try {
                // userLoggedIn returns nothing; the caller learns only that the call completed.
                java.io.ObjectOutput out = theCall.getResultStream(true);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        case 38: // userLoggedOut(UserIdKey)
        {
            // unmarshal parameter
            hec.lang.UserIdKey userId;
            try {
                java.io.ObjectInput in = theCall.getInputStream();
                // Same read as case 37, with the key passed to userLoggedOut instead.
                userId = (hec.lang.UserIdKey) in.readObject();
            } catch (java.io.IOException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } catch (java.lang.ClassNotFoundException ex) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
            } finally {
                theCall.releaseInputStream();
            }

            // perform operation
            server.userLoggedOut(userId);

            // marshal return
            try {
                java.io.ObjectOutput out = theCall.getResultStream(true);
            } catch (java.io.IOException ex) {
                throw new java.rmi.MarshalException("error marshalling return", ex);
            }
            break;
        }

        default:
            // Reached only for a non-negative opnum outside 0 to 38 that arrived with a matching
            // interface hash, because every mapped hash yields an index the switch handles.
            throw new java.rmi.UnmarshalException("invalid method number");
        }
    }

    /**
     * Returns the operations for this skeleton.
     */
    public java.rmi.server.Operation[] getOperations() {
        // Returns a copy of the array so that callers cannot reorder or replace entries in the
        // table that dispatch's numbering depends on. The clone is shallow, so the Operation
        // objects themselves are shared.
        return (java.rmi.server.Operation[]) operations.clone();
    }
}
