/*
 * Runs remote calls against an RmiDbiHandlerImpl over Java RMI. The runtime passes dispatch a
 * call, an operation number and a hash. Dispatch works out which of forty methods is meant, reads
 * that method's arguments from the call's input stream, invokes it on the target object and writes
 * the return value to the result stream. The operations table and the case numbers in the switch
 * share one index space, so table entry N and case N must name the same method. Every case keeps
 * the same order: read the arguments, release the input stream, invoke the method, then open the
 * result stream and write the result.
 */
package wcds.dbi.server;

import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.rmi.server.SkeletonMismatchException;

// skeleton
public final class RmiDbiHandlerImpl_Skel implements java.rmi.server.Skeleton
{
    /**
     * Method signatures indexed by operation number, and each position is the case number dispatch
     * uses for that method. For example, entry 3 is the int/List overload of doAction, and case 3
     * reads an int and then a List. Inserting or reordering an entry shifts every later index.
     * That change has to be mirrored in the switch and in the hash-to-index chain, or calls will
     * run the wrong method.
     */
    private static final java.rmi.server.Operation[] operations =
    {
	new java.rmi.server.Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"),
	new java.rmi.server.Operation("boolean coopStateChanged(boolean, boolean)"),
	new java.rmi.server.Operation("java.io.Serializable createActionCallbackHandle()"),
	new java.rmi.server.Operation("int doAction(int, java.util.List)"),
	new java.rmi.server.Operation("boolean doAction(hec.msgsystem.ActionCallback)"),
	new java.rmi.server.Operation("boolean doAction(hec.msgsystem.ActionCallback, int)"),
	new java.rmi.server.Operation("int doAction(java.util.List, int)"),
	new java.rmi.server.Operation("java.util.List doExtractPost(java.util.List)"),
	new java.rmi.server.Operation("hec.security.AclFile getAclFile()"),
	new java.rmi.server.Operation("java.lang.String getAuthenticator()"),
	new java.rmi.server.Operation("usace.cwms.db.dao.util.connection.ConnectionInfo getConnectionInfo()"),
	new java.rmi.server.Operation("usace.cwms.db.dao.util.connection.ConnectionLoginInfo getConnectionLoginInfo(java.security.PublicKey)"),
	new java.rmi.server.Operation("java.util.Hashtable getJarVersions()"),
	new java.rmi.server.Operation("java.util.List getKnownLoggedInUsers()"),
	new java.rmi.server.Operation("java.util.List getLoginServerUrlsRegisteredWith()"),
	new java.rmi.server.Operation("long getMemoryUsage()[]"),
	new java.rmi.server.Operation("java.lang.String getOfficeId()"),
	new java.rmi.server.Operation("java.security.PublicKey getPublicKey()"),
	new java.rmi.server.Operation("java.util.Properties getServerProperties()"),
	new java.rmi.server.Operation("java.lang.String getServerProperty(java.lang.String)"),
	new java.rmi.server.Operation("java.lang.String getServerUrl()"),
	new java.rmi.server.Operation("hec.io.StatusObject getStatusObject(int)"),
	new java.rmi.server.Operation("java.lang.String getStatusString(int)"),
	new java.rmi.server.Operation("boolean isAclServer()"),
	new java.rmi.server.Operation("boolean isActive()"),
	new java.rmi.server.Operation("boolean isAlive()"),
	new java.rmi.server.Operation("boolean isPaused()"),
	new java.rmi.server.Operation("boolean isPrimary()"),
	new java.rmi.server.Operation("void loadLoggingConfiguration()"),
	new java.rmi.server.Operation("void loadLoggingConfiguration(java.lang.String)"),
	new java.rmi.server.Operation("boolean reloadAclFile()"),
	new java.rmi.server.Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"),
	new java.rmi.server.Operation("void reregisterLoginListeners()"),
	new java.rmi.server.Operation("boolean setAclFile(hec.security.AclFile)"),
	new java.rmi.server.Operation("boolean setLoginPassword(java.lang.String, java.lang.String)"),
	new java.rmi.server.Operation("boolean setPaused(boolean)"),
	new java.rmi.server.Operation("boolean shutdown(int, int)"),
	new java.rmi.server.Operation("java.lang.String threadStatus()[]"),
	new java.rmi.server.Operation("void userLoggedIn(hec.lang.UserIdKey)"),
	new java.rmi.server.Operation("void userLoggedOut(hec.lang.UserIdKey)")
    };
    
    /**
     * One hash for the whole remote interface, compared only when the caller supplies a
     * non-negative operation number. A caller built against a different interface definition sends
     * a different value and gets SkeletonMismatchException, rather than running whatever method
     * happens to share its number.
     */
    private static final long interfaceHash = -4864773118053782850L;
    
    /**
     * Executes one incoming call against obj. When opnum is negative, the hash alone identifies
     * the method. When opnum is non-negative, it is used directly and the hash must equal
     * interfaceHash. The method declares Exception, so anything the invoked server method throws
     * passes straight out to the caller of dispatch after the input stream has already been
     * released.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// On the negative path, each constant below is paired with exactly one table index and opnum
	// is rewritten to that index. Everything after this block therefore only sees opnum as a plain
	// index, and on this path it is always in 0..39.
	if (opnum < 0) {
	    // Worked case: a call arriving with opnum -1 and this hash leaves the chain with opnum 0
	    // and runs the addControllableServerListener case. Only the pairing of each constant with
	    // its index matters here.
	    if (hash == -2746086668550389971L) {
		opnum = 0;
	    } else if (hash == 1501604029634011305L) {
		opnum = 1;
	    } else if (hash == -2967798241744873544L) {
		opnum = 2;
	    } else if (hash == -5325956596354476950L) {
		opnum = 3;
	    } else if (hash == -2732346770777244526L) {
		// Indices 3 to 6 are the four doAction overloads. They share a name, so only this hash or
		// the opnum tells them apart, and each of their cases reads its arguments in a different
		// order.
		opnum = 4;
	    } else if (hash == 3446868546686355697L) {
		opnum = 5;
	    } else if (hash == 3158752993472127069L) {
		opnum = 6;
	    } else if (hash == 9174450311702095052L) {
		opnum = 7;
	    } else if (hash == -5492884393481386347L) {
		opnum = 8;
	    } else if (hash == -5558176282265183937L) {
		opnum = 9;
	    } else if (hash == -5601862225115733058L) {
		opnum = 10;
	    } else if (hash == -3559199803992800420L) {
		opnum = 11;
	    } else if (hash == -7921678003107299776L) {
		opnum = 12;
	    } else if (hash == -3075300869723418277L) {
		opnum = 13;
	    } else if (hash == 9004423816230699697L) {
		opnum = 14;
	    } else if (hash == -4044437875052657314L) {
		opnum = 15;
	    } else if (hash == -1172170315877983953L) {
		opnum = 16;
	    } else if (hash == 8742538979109225578L) {
		opnum = 17;
	    } else if (hash == -6969536935705590899L) {
		opnum = 18;
	    } else if (hash == 3501803846070328126L) {
		opnum = 19;
	    } else if (hash == 1158322634334558953L) {
		opnum = 20;
	    } else if (hash == -7355445181192236001L) {
		opnum = 21;
	    } else if (hash == 5205878414213663533L) {
		opnum = 22;
	    } else if (hash == -4615861297890971362L) {
		opnum = 23;
	    } else if (hash == 4901387093983816235L) {
		opnum = 24;
	    } else if (hash == -7806089699036536482L) {
		opnum = 25;
	    } else if (hash == 12451020149590437L) {
		opnum = 26;
	    } else if (hash == -2454227725875368469L) {
		opnum = 27;
	    } else if (hash == 5833457702205162868L) {
		opnum = 28;
	    } else if (hash == 8317190761868570424L) {
		opnum = 29;
	    } else if (hash == -7524683405665539593L) {
		opnum = 30;
	    } else if (hash == 8327014607429312886L) {
		opnum = 31;
	    } else if (hash == -4822061192761004034L) {
		opnum = 32;
	    } else if (hash == -6072259021048065860L) {
		opnum = 33;
	    } else if (hash == -7370249983796958086L) {
		opnum = 34;
	    } else if (hash == -8801639754562251130L) {
		opnum = 35;
	    } else if (hash == -3356363105831041926L) {
		opnum = 36;
	    } else if (hash == 4688199014606177446L) {
		opnum = 37;
	    } else if (hash == 7677911128908295858L) {
		opnum = 38;
	    } else if (hash == 4178263427813774332L) {
		opnum = 39;
	    } else {
		// An unrecognised hash is rejected before obj is cast or any stream is read, so no server
		// method runs.
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // On this path opnum is taken as given, and the interface hash is the only check that
	    // caller and server agree on the table. A number outside 0..39 with the right hash still
	    // gets through and is rejected by the default case.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	// Throws ClassCastException if obj is not an RmiDbiHandlerImpl. Every case below calls through
	// this single reference.
	wcds.dbi.server.RmiDbiHandlerImpl server = (wcds.dbi.server.RmiDbiHandlerImpl) obj;
	switch (opnum) {
	case 0:	// addControllableServerListener(ControllableServerListener)
	{
	    hec.csinterface.ControllableServerListener $param_ControllableServerListener_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The argument is read as a general object and then cast. If the stream holds another
		// type, the resulting ClassCastException is not caught by either handler below, so it
		// propagates as is, after the finally block has released the stream.
		$param_ControllableServerListener_1 = (hec.csinterface.ControllableServerListener) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Because the release is in finally, the input stream is released whether unmarshalling
		// succeeded or failed, and the input side is finished before the method runs and the reply
		// is written.
		call.releaseInputStream();
	    }
	    ((hec.server.ControllableServerImpl) server).addControllableServerListener($param_ControllableServerListener_1);
	    // The method is void, so nothing is written. Opening the result stream with true still
	    // marks the call as a normal return, and that is what tells the caller the call completed
	    // without an exception.
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 1:	// coopStateChanged(boolean, boolean)
	{
	    boolean $param_boolean_1;
	    boolean $param_boolean_2;
	    try {
		// Only primitives are read in this case, so the stream is used through its DataInput view.
		// ClassNotFoundException cannot arise, which is why only IOException is caught.
		java.io.DataInput in = call.getInputStream();
		// The two booleans are read in parameter order. Swapping these reads would silently swap
		// the arguments, because both have the same type and no error would surface.
		$param_boolean_1 = in.readBoolean();
		$param_boolean_2 = in.readBoolean();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // If coopStateChanged throws, dispatch exits here. The input stream is already released,
	    // but no result stream has been opened, so no normal-return marker is sent.
	    boolean $result = server.coopStateChanged($param_boolean_1, $param_boolean_2);
	    try {
		java.io.DataOutput out = call.getResultStream(true);
		// Primitive results are written raw with writeBoolean or writeInt rather than as boxed
		// objects, which matches the primitive return type in the signature.
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 2:	// createActionCallbackHandle()
	{
	    // This method takes no arguments, so the input stream is released immediately and nothing
	    // is read.
	    call.releaseInputStream();
	    java.io.Serializable $result = server.createActionCallbackHandle();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// writeObject serialises the whole returned object graph. Anything in it that is not
		// serialisable raises an IOException here, which is reported as MarshalException after the
		// method has already run.
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 3:	// doAction(int, List)
	{
	    int $param_int_1;
	    java.util.List $param_List_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// Read order follows doAction(int, List): the int comes first as a raw primitive, then the
		// List as an object. Case 6 uses the opposite order for its overload.
		$param_int_1 = in.readInt();
		$param_List_2 = (java.util.List) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    int $result = server.doAction($param_int_1, $param_List_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// The int result from the action is written raw, and its meaning is left to doAction and
		// its caller.
		out.writeInt($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 4:	// doAction(ActionCallback)
	{
	    hec.msgsystem.ActionCallback $param_ActionCallback_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The ActionCallback is rebuilt from its serialised form. Its class must be loadable on
		// the server, otherwise ClassNotFoundException is wrapped as UnmarshalException.
		$param_ActionCallback_1 = (hec.msgsystem.ActionCallback) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.doAction($param_ActionCallback_1);
	    try {
		java.io.DataOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 5:	// doAction(ActionCallback, int)
	{
	    hec.msgsystem.ActionCallback $param_ActionCallback_1;
	    int $param_int_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The object is read first and the int second, mirroring doAction(ActionCallback, int).
		// Reading the int first would misread the stream and fail to unmarshal.
		$param_ActionCallback_1 = (hec.msgsystem.ActionCallback) in.readObject();
		$param_int_2 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.doAction($param_ActionCallback_1, $param_int_2);
	    try {
		java.io.DataOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 6:	// doAction(List, int)
	{
	    java.util.List $param_List_1;
	    int $param_int_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The List is passed on as a raw List. Its element types are not checked here, so whatever
		// the stream contained reaches doAction.
		$param_List_1 = (java.util.List) in.readObject();
		$param_int_2 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    int $result = server.doAction($param_List_1, $param_int_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeInt($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 7:	// doExtractPost(List)
	{
	    java.util.List $param_List_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_List_1 = (java.util.List) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The List returned by doExtractPost is written whole, elements included, as one object.
	    java.util.List $result = server.doExtractPost($param_List_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 8:	// getAclFile()
	{
	    call.releaseInputStream();
	    // Methods reached through hec.server.ControllableServerImpl are called via a cast of the
	    // same server reference, so they run on the same object as the other cases.
	    hec.security.AclFile $result = ((hec.server.ControllableServerImpl) server).getAclFile();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 9:	// getAuthenticator()
	{
	    call.releaseInputStream();
	    // A null String result can be written and arrives at the caller as null.
	    java.lang.String $result = server.getAuthenticator();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 10:	// getConnectionInfo()
	{
	    call.releaseInputStream();
	    usace.cwms.db.dao.util.connection.ConnectionInfo $result = server.getConnectionInfo();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 11:	// getConnectionLoginInfo(PublicKey)
	{
	    java.security.PublicKey $param_PublicKey_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The PublicKey arrives as a serialised object. Its concrete class must be loadable here,
		// or the call fails with UnmarshalException before getConnectionLoginInfo runs.
		$param_PublicKey_1 = (java.security.PublicKey) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    usace.cwms.db.dao.util.connection.ConnectionLoginInfo $result = server.getConnectionLoginInfo($param_PublicKey_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 12:	// getJarVersions()
	{
	    call.releaseInputStream();
	    // A Hashtable result is serialised together with all of its keys and values.
	    java.util.Hashtable $result = ((hec.server.ControllableServerImpl) server).getJarVersions();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 13:	// getKnownLoggedInUsers()
	{
	    call.releaseInputStream();
	    java.util.List $result = ((hec.server.ControllableServerImpl) server).getKnownLoggedInUsers();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 14:	// getLoginServerUrlsRegisteredWith()
	{
	    call.releaseInputStream();
	    java.util.List $result = ((hec.server.ControllableServerImpl) server).getLoginServerUrlsRegisteredWith();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 15:	// getMemoryUsage()
	{
	    call.releaseInputStream();
	    long[] $result = ((hec.server.ControllableServerImpl) server).getMemoryUsage();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// The long[] result is written as a single array object with writeObject, not element by
		// element. A null array is also writable.
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 16:	// getOfficeId()
	{
	    call.releaseInputStream();
	    java.lang.String $result = server.getOfficeId();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 17:	// getPublicKey()
	{
	    call.releaseInputStream();
	    java.security.PublicKey $result = ((hec.server.ControllableServerImpl) server).getPublicKey();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 18:	// getServerProperties()
	{
	    call.releaseInputStream();
	    java.util.Properties $result = ((hec.server.ControllableServerImpl) server).getServerProperties();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 19:	// getServerProperty(String)
	{
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// String arguments are read with readObject, so a null String sent by the caller reaches
		// getServerProperty unchanged.
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    java.lang.String $result = ((hec.server.ControllableServerImpl) server).getServerProperty($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 20:	// getServerUrl()
	{
	    call.releaseInputStream();
	    java.lang.String $result = ((hec.server.ControllableServerImpl) server).getServerUrl();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 21:	// getStatusObject(int)
	{
	    int $param_int_1;
	    try {
		java.io.DataInput in = call.getInputStream();
		// The int is read raw, and any value, including a negative one, reaches getStatusObject
		// without a range check here.
		$param_int_1 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    hec.io.StatusObject $result = server.getStatusObject($param_int_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 22:	// getStatusString(int)
	{
	    int $param_int_1;
	    try {
		java.io.DataInput in = call.getInputStream();
		// The read pattern is identical to case 21. Only the invoked method and the return type
		// differ.
		$param_int_1 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    java.lang.String $result = server.getStatusString($param_int_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 23:	// isAclServer()
	{
	    call.releaseInputStream();
	    // This case invokes isAclServer through the ControllableServerImpl cast, but the boolean
	    // is written the same way as for methods called on the server reference directly.
	    boolean $result = ((hec.server.ControllableServerImpl) server).isAclServer();
	    try {
		java.io.DataOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 24:	// isActive()
	{
	    call.releaseInputStream();
	    boolean $result = server.isActive();
	    try {
		java.io.DataOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 25:	// isAlive()
	{
	    call.releaseInputStream();
	    boolean $result = server.isAlive();
	    try {
		java.io.DataOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 26:	// isPaused()
	{
	    call.releaseInputStream();
	    boolean $result = server.isPaused();
	    try {
		java.io.DataOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 27:	// isPrimary()
	{
	    call.releaseInputStream();
	    boolean $result = server.isPrimary();
	    try {
		java.io.DataOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 28:	// loadLoggingConfiguration()
	{
	    // No arguments and no result: release, invoke, then open the result stream only to signal
	    // a normal return.
	    call.releaseInputStream();
	    ((hec.server.ControllableServerImpl) server).loadLoggingConfiguration();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 29:	// loadLoggingConfiguration(String)
	{
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// This overload takes a String and is told apart from the no-argument version in case 28
		// only by its index.
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    ((hec.server.ControllableServerImpl) server).loadLoggingConfiguration($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 30:	// reloadAclFile()
	{
	    call.releaseInputStream();
	    // reloadAclFile takes no arguments, so the input stream is released before the reload
	    // runs.
	    boolean $result = ((hec.server.ControllableServerImpl) server).reloadAclFile();
	    try {
		java.io.DataOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 31:	// removeControllableServerListener(ControllableServerListener)
	{
	    hec.csinterface.ControllableServerListener $param_ControllableServerListener_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The argument is read the same way as in case 0. Which registered listener counts as a
		// match is decided inside removeControllableServerListener.
		$param_ControllableServerListener_1 = (hec.csinterface.ControllableServerListener) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    ((hec.server.ControllableServerImpl) server).removeControllableServerListener($param_ControllableServerListener_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 32:	// reregisterLoginListeners()
	{
	    call.releaseInputStream();
	    ((hec.server.ControllableServerImpl) server).reregisterLoginListeners();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 33:	// setAclFile(AclFile)
	{
	    hec.security.AclFile $param_AclFile_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The AclFile is rebuilt from the stream, so its class must be loadable on the server and
		// every field it holds must survive deserialisation.
		$param_AclFile_1 = (hec.security.AclFile) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = ((hec.server.ControllableServerImpl) server).setAclFile($param_AclFile_1);
	    try {
		java.io.DataOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 34:	// setLoginPassword(String, String)
	{
	    java.lang.String $param_String_1;
	    java.lang.String $param_String_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// Two Strings are read in parameter order. The first object in the stream becomes the
		// first argument, and either one may be null.
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.setLoginPassword($param_String_1, $param_String_2);
	    try {
		java.io.DataOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 35:	// setPaused(boolean)
	{
	    boolean $param_boolean_1;
	    try {
		java.io.DataInput in = call.getInputStream();
		// A single boolean is read raw. Its meaning and the returned boolean are left to
		// setPaused.
		$param_boolean_1 = in.readBoolean();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.setPaused($param_boolean_1);
	    try {
		java.io.DataOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 36:	// shutdown(int, int)
	{
	    int $param_int_1;
	    int $param_int_2;
	    try {
		java.io.DataInput in = call.getInputStream();
		// Two ints are read in the order the caller wrote them. Their meaning is left to shutdown.
		$param_int_1 = in.readInt();
		$param_int_2 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // If shutdown stops the process before returning, no result is written back to the caller.
	    boolean $result = server.shutdown($param_int_1, $param_int_2);
	    try {
		java.io.DataOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 37:	// threadStatus()
	{
	    call.releaseInputStream();
	    java.lang.String[] $result = ((hec.server.ControllableServerImpl) server).threadStatus();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// The String[] result is written as one array object, and a null array is also possible.
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 38:	// userLoggedIn(UserIdKey)
	{
	    hec.lang.UserIdKey $param_UserIdKey_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The UserIdKey is deserialised from the stream. A ClassCastException from an unexpected
		// type propagates uncaught after the stream is released.
		$param_UserIdKey_1 = (hec.lang.UserIdKey) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    ((hec.server.ControllableServerImpl) server).userLoggedIn($param_UserIdKey_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	case 39:	// userLoggedOut(UserIdKey)
	{
	    hec.lang.UserIdKey $param_UserIdKey_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// Reads its argument the same way as case 38. The two cases differ only in the server
		// method they invoke.
		$param_UserIdKey_1 = (hec.lang.UserIdKey) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    ((hec.server.ControllableServerImpl) server).userLoggedOut($param_UserIdKey_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
    
	// Only reachable on the non-negative path, with an opnum outside 0..39 that carried the
	// correct interface hash, because the hash chain always produces a valid index.
	default:
	    throw new UnmarshalException("invalid method number");
	}
	
    }
    
    public java.rmi.server.Operation[] getOperations()
    {
	// Returns a copy of the array, so callers cannot reorder or replace entries in the shared
	// static table that dispatch's numbering depends on. The Operation objects themselves are
	// still shared.
	return (java.rmi.server.Operation[]) operations.clone();
    }
}
