/*
 * Dispatches incoming remote calls on a CaviRmiAppImpl under the skeleton-based Java RMI protocol.
 * The RMI runtime passes dispatch the target object, the call, an operation number and a method
 * hash. Dispatch turns these into one of sixty operation indexes, reads that operation's arguments
 * from the call's input stream, releases the stream, invokes the matching method on the target,
 * and then opens a result stream and writes the return value. The operations table, the
 * hash-to-index branches and the switch cases share one numbering, so index k must name the same
 * method in all three. The class keeps no state beyond its two static constants.
 */
package wcds.cavi.server;

import hec.server.ControllableServerImpl;
import hec.server.RmiAppImpl;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.List;

import wcds.dbi.client.RmiDbiWrapper;
import wcds.hms.server.HmsServer;

/**
 * Final and stateless, so one instance can serve any number of calls at once: dispatch touches
 * only its parameters and the two static constants.
 */
public final class CaviRmiAppImpl_Skel implements Skeleton {
	/**
	 * Signatures of the remote methods, indexed by operation number. Entry k must describe the
	 * method that case k of dispatch invokes and that the hash chain maps to k. Inserting or
	 * moving an entry without making the same change in both places sends calls to the wrong
	 * method. Entries are sorted by method name. The overloads loadLoggingConfiguration,
	 * newWorkspace, openWorkspace and userLoggedOut sit in adjacent slots and differ only by
	 * parameter list.
	 */
	private static final Operation[] operations = {
			new Operation( "void addControllableServerListener(hec.csinterface.ControllableServerListener)" ),
			new Operation( "java.lang.String checkServerWarnings()" ),
			new Operation( "void coopStateChanged(int, java.lang.String)" ),
			new Operation( "void createFiaServer()" ),
			new Operation( "void createHfpServer()" ),
			new Operation( "java.io.Serializable createProgressHandle()" ),
			new Operation( "void createRasServer()" ),
			new Operation( "void createRssServer()" ),
			new Operation( "hec.security.AclFile getAclFile()" ),
			new Operation( "java.lang.String getBindingSites()[]" ),
			new Operation( "java.lang.Class getClass(java.lang.String)" ),
			new Operation( "wcds.dbi.client.RmiDbiWrapper getDbi()" ),
			new Operation( "java.lang.String getDbiUrl()" ),
			new Operation( "java.lang.String getError()" ),
			new Operation( "hec.csinterface.RmiFileManager getFileManager()" ),
			new Operation( "wcds.hms.server.HmsServer getHmsServer()" ),
			new Operation( "java.util.Hashtable getJarVersions()" ),
			new Operation( "java.util.List getKnownLoggedInUsers()" ),
			new Operation( "java.util.List getLoginServerUrlsRegisteredWith()" ),
			new Operation( "long getMemoryUsage()[]" ),
			new Operation( "java.security.PublicKey getPublicKey()" ),
			new Operation( "hec.rmi.csinterface.RmiWorkspace getRmiWkspByPath(java.lang.String)" ),
			new Operation( "hec.csinterface.RMIScheduler getScheduler()" ),
			new Operation( "hec.rmi.csinterface.RmiApp getServer(java.lang.String)" ),
			new Operation( "java.util.Properties getServerProperties()" ),
			new Operation( "java.lang.String getServerProperty(java.lang.String)" ),
			new Operation( "java.lang.String getServerUrl()" ),
			new Operation( "hec.io.StatusObject getStatusObject(int)" ),
			new Operation( "java.lang.String getStatusString(int)" ),
			new Operation( "java.util.TimeZone getTimeZone()" ),
			new Operation( "java.util.Vector getWatershedLocations(boolean)" ),
			new Operation( "java.util.Vector getWorkspaceList()" ),
			new Operation( "java.util.Vector getWorkspaces(java.lang.String, java.lang.String)" ),
			new Operation( "boolean hasChildWorkspaceType(java.lang.String)" ),
			new Operation( "boolean isAclServer()" ),
			new Operation( "boolean isAlive()" ),
			new Operation( "boolean isPaused()" ),
			new Operation( "void loadLoggingConfiguration()" ),
			new Operation( "void loadLoggingConfiguration(java.lang.String)" ),
			new Operation( "hec.rmi.csinterface.RmiWorkspace newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, int, int)" ),
			new Operation( "hec.server.RemoteWrapper newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper, int, int)" ),
			new Operation( "hec.rmi.csinterface.RmiWorkspace openWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper)" ),
			new Operation( "hec.rmi.csinterface.RmiWorkspace openWorkspace(java.lang.String, java.io.Serializable, hec.io.Identifier, java.lang.String)" ),
			new Operation( "java.lang.String parsePathName(java.lang.String)" ),
			new Operation( "boolean reloadAclFile()" ),
			new Operation( "void removeControllableServerListener(hec.csinterface.ControllableServerListener)" ),
			new Operation( "void removeWorkspace(java.lang.String)" ),
			new Operation( "void reregisterLoginListeners()" ),
			new Operation( "boolean setAclFile(hec.security.AclFile)" ),
			new Operation( "void setClientMsghandler(java.lang.String, hec.rmi.csinterface.MessageHandler)" ),
			new Operation( "void setError(java.lang.String)" ),
			new Operation( "boolean setPaused(boolean)" ),
			new Operation( "void setServer(java.lang.String, java.lang.String)" ),
			new Operation( "boolean setWatershedLocations(java.util.Vector)" ),
			new Operation( "boolean shutdown(int, int)" ),
			new Operation( "java.lang.String threadStatus()[]" ),
			new Operation( "void userLoggedIn(hec.lang.UserIdKey)" ),
			new Operation( "void userLoggedOut(hec.lang.UserIdKey)" ),
			new Operation( "void userLoggedOut(java.lang.String)" ),
			new Operation( "boolean workspaceExists(hec.io.Identifier, java.lang.String)" )
	};
	
	/**
	 * Checked only when a call arrives with a non-negative operation number. A caller whose
	 * interface hash differs from this value is refused with SkeletonMismatchException before any
	 * argument is read.
	 */
	private static final long interfaceHash = -3724180278105696011L;
	
	/**
	 * remote is the object the call targets, remotecall carries the argument and result streams, i
	 * is the operation number and l is a hash. A negative i means l is a method hash; otherwise l
	 * must equal interfaceHash. Exceptions thrown by the target method are not caught here. They
	 * leave dispatch as thrown, and the RMI runtime reports them to the caller.
	 */
	public void dispatch( Remote remote, RemoteCall remotecall, int i, long l )
			throws Exception {
		// A negative operation number means the method is identified by its hash.
		if ( i < 0 ) {
			// Each branch maps one method hash to the index of that method in the operations
			// table. For example, the first hash selects 0, addControllableServerListener, and the
			// last selects 59, workspaceExists. Once i is set this way, the interface hash is not
			// compared, because the else-if below is skipped.
			if ( l == -2746086668550389971L ) {
				i = 0;
			} else if ( l == 337434979612476054L ) {
				i = 1;
			} else if ( l == -6668532367095734563L ) {
				i = 2;
			} else if ( l == 8479590439462693781L ) {
				i = 3;
			} else if ( l == 5669733687325880241L ) {
				i = 4;
			} else if ( l == 6447528232155962083L ) {
				i = 5;
			} else if ( l == -3465921116416436672L ) {
				i = 6;
			} else if ( l == -794495367347802940L ) {
				i = 7;
			} else if ( l == -5492884393481386347L ) {
				i = 8;
			} else if ( l == 8437995028342921920L ) {
				i = 9;
			} else if ( l == 1963562861537691458L ) {
				i = 10;
			} else if ( l == 7214501270650179262L ) {
				i = 11;
			} else if ( l == -7819765019557790143L ) {
				i = 12;
			} else if ( l == 336202968948245286L ) {
				i = 13;
			} else if ( l == -4550150962096284958L ) {
				i = 14;
			} else if ( l == -6664422316401065840L ) {
				i = 15;
			} else if ( l == -7921678003107299776L ) {
				i = 16;
			} else if ( l == -3075300869723418277L ) {
				i = 17;
			} else if ( l == 9004423816230699697L ) {
				i = 18;
			} else if ( l == -4044437875052657314L ) {
				i = 19;
			} else if ( l == 8742538979109225578L ) {
				i = 20;
			} else if ( l == 2232698487577070429L ) {
				i = 21;
			} else if ( l == -5502174533323737490L ) {
				i = 22;
			} else if ( l == 2543838815501848213L ) {
				i = 23;
			} else if ( l == -6969536935705590899L ) {
				i = 24;
			} else if ( l == 3501803846070328126L ) {
				i = 25;
			} else if ( l == 1158322634334558953L ) {
				i = 26;
			} else if ( l == -7355445181192236001L ) {
				i = 27;
			} else if ( l == 5205878414213663533L ) {
				i = 28;
			} else if ( l == 7274813919905420205L ) {
				i = 29;
			} else if ( l == -6664871928842528718L ) {
				i = 30;
			} else if ( l == 5014884476775242417L ) {
				i = 31;
			} else if ( l == 109318346568116430L ) {
				i = 32;
			} else if ( l == -9065058340729462692L ) {
				i = 33;
			} else if ( l == -4615861297890971362L ) {
				i = 34;
			} else if ( l == -7806089699036536482L ) {
				i = 35;
			} else if ( l == 12451020149590437L ) {
				i = 36;
			} else if ( l == 5833457702205162868L ) {
				i = 37;
			} else if ( l == 8317190761868570424L ) {
				i = 38;
			} else if ( l == 4634581480366636937L ) {
				i = 39;
			} else if ( l == 4065187666277849496L ) {
				i = 40;
			} else if ( l == -4476507193796107862L ) {
				i = 41;
			} else if ( l == -2597253675236136694L ) {
				i = 42;
			} else if ( l == 4355903755388786143L ) {
				i = 43;
			} else if ( l == -7524683405665539593L ) {
				i = 44;
			} else if ( l == 8327014607429312886L ) {
				i = 45;
			} else if ( l == -7850099366365093089L ) {
				i = 46;
			} else if ( l == -4822061192761004034L ) {
				i = 47;
			} else if ( l == -6072259021048065860L ) {
				i = 48;
			} else if ( l == 1412640728288166893L ) {
				i = 49;
			} else if ( l == 66505327152838572L ) {
				i = 50;
			} else if ( l == -8801639754562251130L ) {
				i = 51;
			} else if ( l == -8436422867113861603L ) {
				i = 52;
			} else if ( l == 5754879380532155194L ) {
				i = 53;
			} else if ( l == -3356363105831041926L ) {
				i = 54;
			} else if ( l == 4688199014606177446L ) {
				i = 55;
			} else if ( l == 7677911128908295858L ) {
				i = 56;
			} else if ( l == 4178263427813774332L ) {
				i = 57;
			} else if ( l == 8874254568362011659L ) {
				i = 58;
			} else if ( l == 7379915276834619650L ) {
				i = 59;
			} else {
				// An unrecognised hash fails here, before the target is cast or called, so no
				// server method runs and no argument is read.
				throw new UnmarshalException( "invalid method hash" );
			}
		} else if ( l != interfaceHash ) {
			// Only the hash is checked on this path. Whether the non-negative operation number
			// itself is in range is settled later by the switch's default branch.
			throw new SkeletonMismatchException( "interface hash mismatch" );
		}
		// A target of any other type fails this cast with ClassCastException. Every case below
		// calls through this one reference, sometimes viewed as a supertype.
		CaviRmiAppImpl caviRmiAppImpl = (CaviRmiAppImpl) remote;
		// Every case keeps the same order. It reads the arguments in declaration order, releases
		// the input stream in a finally block whether or not reading succeeded, and then calls the
		// target. Last, it calls getResultStream(true) to mark a normal return and writes the
		// result, if there is one.
		switch ( i ) {
		case 0:
			// Declared outside the try so the value read inside it is still in scope for the call
			// after the finally block.
			hec.csinterface.ControllableServerListener addedListener;
			try {
				ObjectInput in = remotecall.getInputStream();
				// The cast narrows the deserialized object. A stream holding some other type
				// throws ClassCastException here, which neither catch below wraps.
				addedListener = (hec.csinterface.ControllableServerListener) in
						.readObject();
			} catch ( IOException e ) {
				// IOException and ClassNotFoundException both become an UnmarshalException with
				// the cause attached, so a caller sees one exception type for any argument it sent
				// that could not be read.
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				// Runs whether reading succeeded or threw, so the input stream is released on
				// every path out of this block.
				remotecall.releaseInputStream();
			}
			( (ControllableServerImpl) caviRmiAppImpl )
					.addControllableServerListener( addedListener );
			// Void operations still request the result stream. The true argument marks a normal
			// return, which lets the caller's invocation complete without an exception even though
			// no value follows.
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				// A failure to open the reply is reported as a MarshalException. By this point the
				// listener has already been added, so the server-side effect stays even though the
				// caller sees an error.
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 1:
			// No arguments are expected, so the input stream is released at once without being
			// read.
			remotecall.releaseInputStream();
			String serverWarnings = caviRmiAppImpl.checkServerWarnings();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				// String results go through writeObject. A null result is written as a null
				// reference and arrives at the caller as null.
				out.writeObject( serverWarnings );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 2:
			// The int and String are read in the order the signature declares them. Swapping the
			// two reads would misparse the stream.
			int coopState;
			String coopString;
			try {
				ObjectInput in = remotecall.getInputStream();
				// A primitive int is read with readInt rather than readObject, matching how it was
				// written on the other end.
				coopState = in.readInt();
				coopString = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			caviRmiAppImpl.coopStateChanged( coopState, coopString );
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		// Cases 3, 4, 6 and 7, the four create...Server operations, share one shape: no arguments,
		// a void call and a bare normal-return marker.
		case 3:
			remotecall.releaseInputStream();
			caviRmiAppImpl.createFiaServer();
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 4:
			remotecall.releaseInputStream();
			caviRmiAppImpl.createHfpServer();
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 5:
			remotecall.releaseInputStream();
			// createProgressHandle is declared to return Serializable, so any serializable value
			// it produces is written with writeObject.
			java.io.Serializable progressHandle = caviRmiAppImpl.createProgressHandle();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( progressHandle );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 6:
			remotecall.releaseInputStream();
			caviRmiAppImpl.createRasServer();
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 7:
			remotecall.releaseInputStream();
			caviRmiAppImpl.createRssServer();
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 8:
			remotecall.releaseInputStream();
			// getAclFile is reached through the ControllableServerImpl view of the target. The
			// same view is used by every case whose operation is listed in that class rather than
			// in CaviRmiAppImpl.
			hec.security.AclFile aclFile = ( (ControllableServerImpl) caviRmiAppImpl ).getAclFile();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( aclFile );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 9:
			remotecall.releaseInputStream();
			// The whole String array is written as one object, so the caller receives it as a
			// single array value. A null array is written as null.
			String bindingSites[] = caviRmiAppImpl.getBindingSites();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( bindingSites );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 10:
			String className;
			try {
				ObjectInput in = remotecall.getInputStream();
				className = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			// This one-argument getClass belongs to the target and takes a name; it is not the
			// no-argument Object.getClass. The Class it returns is serialized back to the caller.
			Class loadedClass = caviRmiAppImpl.getClass( className );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( loadedClass );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 11:
			remotecall.releaseInputStream();
			// The wrapper is written with writeObject like any other object result. Its type
			// decides how it is serialized.
			RmiDbiWrapper dbi = caviRmiAppImpl.getDbi();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( dbi );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 12:
			remotecall.releaseInputStream();
			String dbiUrl = caviRmiAppImpl.getDbiUrl();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( dbiUrl );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 13:
			remotecall.releaseInputStream();
			// Case 50, setError, writes the value that this getter returns.
			String error = caviRmiAppImpl.getError();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( error );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 14:
			remotecall.releaseInputStream();
			hec.csinterface.RmiFileManager fileManager = caviRmiAppImpl.getFileManager();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( fileManager );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 15:
			remotecall.releaseInputStream();
			// Written with writeObject; HmsServer is imported at the top of the file only for the
			// declaration of this local variable.
			HmsServer hmsServer = caviRmiAppImpl.getHmsServer();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( hmsServer );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 16:
			remotecall.releaseInputStream();
			// A raw Hashtable, matching the operation's declared return type; its entries are
			// serialized together with it.
			java.util.Hashtable jarVersions = ( (ControllableServerImpl) caviRmiAppImpl ).getJarVersions();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( jarVersions );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 17:
			remotecall.releaseInputStream();
			List knownLoggedInUsers = ( (ControllableServerImpl) caviRmiAppImpl ).getKnownLoggedInUsers();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( knownLoggedInUsers );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 18:
			remotecall.releaseInputStream();
			List loginServerUrls = ( (ControllableServerImpl) caviRmiAppImpl ).getLoginServerUrlsRegisteredWith();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( loginServerUrls );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 19:
			remotecall.releaseInputStream();
			// A primitive long array is written with writeObject, because arrays travel as objects
			// even when their elements are primitives.
			long memoryUsage[] = ( (ControllableServerImpl) caviRmiAppImpl ).getMemoryUsage();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( memoryUsage );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 20:
			remotecall.releaseInputStream();
			// The server's public key is serialized as returned. Its encoding is left to the key's
			// own serialization.
			java.security.PublicKey publicKey = ( (ControllableServerImpl) caviRmiAppImpl ).getPublicKey();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( publicKey );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 21:
			String workspacePath;
			try {
				ObjectInput in = remotecall.getInputStream();
				// The path is read as a String. A null path passes through unchanged to
				// getRmiWkspByPath.
				workspacePath = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			hec.rmi.csinterface.RmiWorkspace workspaceByPath = caviRmiAppImpl.getRmiWkspByPath( workspacePath );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( workspaceByPath );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 22:
			remotecall.releaseInputStream();
			// The scheduler reference is written like any other object result, with no handling
			// specific to its type.
			hec.csinterface.RMIScheduler scheduler = caviRmiAppImpl.getScheduler();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( scheduler );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 23:
			String serverName;
			try {
				ObjectInput in = remotecall.getInputStream();
				// Case 23 looks up another application by this name. What an unknown name returns
				// is decided by getServer, not here.
				serverName = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			hec.rmi.csinterface.RmiApp server = caviRmiAppImpl.getServer( serverName );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( server );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 24:
			remotecall.releaseInputStream();
			// The full Properties table is returned in a single call; case 25 fetches just one key
			// instead.
			java.util.Properties serverProperties = ( (ControllableServerImpl) caviRmiAppImpl ).getServerProperties();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( serverProperties );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 25:
			String propertyName;
			try {
				ObjectInput in = remotecall.getInputStream();
				propertyName = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			// Reads one property by name through the ControllableServerImpl view. A missing key
			// gives whatever getServerProperty returns, which is written as is.
			String serverProperty = ( (ControllableServerImpl) caviRmiAppImpl ).getServerProperty( propertyName );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( serverProperty );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 26:
			remotecall.releaseInputStream();
			String serverUrl = ( (ControllableServerImpl) caviRmiAppImpl ).getServerUrl();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( serverUrl );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 27:
			// Case 27 takes one primitive int, so only IOException can occur while reading. That
			// is why this block has a single catch, with no ClassNotFoundException branch.
			int statusObjectArg;
			try {
				ObjectInput in = remotecall.getInputStream();
				statusObjectArg = in.readInt();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			hec.io.StatusObject statusObject = caviRmiAppImpl.getStatusObject( statusObjectArg );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( statusObject );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 28:
			// Same shape as case 27: one int argument, one catch. The result here is a String
			// instead of a status object.
			int statusStringArg;
			try {
				ObjectInput in = remotecall.getInputStream();
				statusStringArg = in.readInt();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			String statusString = caviRmiAppImpl.getStatusString( statusStringArg );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( statusString );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 29:
			remotecall.releaseInputStream();
			// The TimeZone object is serialized whole, so the caller gets the zone itself, not
			// just its ID.
			java.util.TimeZone timeZone = caviRmiAppImpl.getTimeZone();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( timeZone );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 30:
			boolean watershedFlag;
			try {
				ObjectInput in = remotecall.getInputStream();
				// A primitive boolean argument is read with readBoolean. As with the int cases,
				// only IOException is caught.
				watershedFlag = in.readBoolean();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			java.util.Vector watershedLocations = caviRmiAppImpl.getWatershedLocations( watershedFlag );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( watershedLocations );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 31:
			remotecall.releaseInputStream();
			// Takes no arguments, unlike case 32, which filters the list with two String
			// arguments.
			java.util.Vector workspaceList = caviRmiAppImpl.getWorkspaceList();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( workspaceList );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 32:
			String firstWorkspacesArg;
			String secondWorkspacesArg;
			try {
				ObjectInput in = remotecall.getInputStream();
				// The two Strings are read in signature order. The first value read is passed as
				// the first parameter of getWorkspaces.
				firstWorkspacesArg = (String) in.readObject();
				secondWorkspacesArg = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			java.util.Vector workspaces = caviRmiAppImpl.getWorkspaces( firstWorkspacesArg, secondWorkspacesArg );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( workspaces );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 33:
			String childWorkspaceType;
			try {
				ObjectInput in = remotecall.getInputStream();
				childWorkspaceType = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			// A boolean result is written with writeBoolean rather than writeObject, matching the
			// primitive return type the caller expects to read.
			boolean hasChildType = caviRmiAppImpl.hasChildWorkspaceType( childWorkspaceType );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeBoolean( hasChildType );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 34:
			remotecall.releaseInputStream();
			// isAclServer and isAlive (case 35) go through ControllableServerImpl, while isPaused
			// (case 36) is called on the target directly.
			boolean aclServer = ( (ControllableServerImpl) caviRmiAppImpl ).isAclServer();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeBoolean( aclServer );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 35:
			remotecall.releaseInputStream();
			boolean alive = ( (ControllableServerImpl) caviRmiAppImpl ).isAlive();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeBoolean( alive );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 36:
			remotecall.releaseInputStream();
			// Case 51, setPaused, changes the value that this getter reports.
			boolean paused = caviRmiAppImpl.isPaused();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeBoolean( paused );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 37:
			// Cases 37 and 38 are overloads of loadLoggingConfiguration. Only the operation number
			// decides which one runs, so this case reads nothing while case 38 reads one String.
			remotecall.releaseInputStream();
			( (ControllableServerImpl) caviRmiAppImpl ).loadLoggingConfiguration();
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 38:
			String loggingConfiguration;
			try {
				ObjectInput in = remotecall.getInputStream();
				// The String selects which overload runs, and it is passed as is to the
				// one-argument loadLoggingConfiguration.
				loggingConfiguration = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			( (ControllableServerImpl) caviRmiAppImpl ).loadLoggingConfiguration( loggingConfiguration );
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 39:
			String newName;
			hec.io.Identifier newIdentifier;
			String newType;
			int newFirstInt;
			int newSecondInt;
			try {
				// Five arguments arrive in signature order: String, Identifier, String, int, int.
				// The three objects come first and the two ints after them, and the reads must
				// follow that order exactly.
				ObjectInput in = remotecall.getInputStream();
				newName = (String) in.readObject();
				newIdentifier = (hec.io.Identifier) in.readObject();
				newType = (String) in.readObject();
				newFirstInt = in.readInt();
				newSecondInt = in.readInt();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			hec.rmi.csinterface.RmiWorkspace newWorkspace = caviRmiAppImpl.newWorkspace( newName, newIdentifier,
					newType, newFirstInt, newSecondInt );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( newWorkspace );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 40:
			String wrappedName;
			hec.io.Identifier wrappedIdentifier;
			String wrappedType;
			hec.server.RemoteWrapper parentWrapper;
			int wrappedFirstInt;
			int wrappedSecondInt;
			try {
				ObjectInput in = remotecall.getInputStream();
				wrappedName = (String) in.readObject();
				wrappedIdentifier = (hec.io.Identifier) in.readObject();
				wrappedType = (String) in.readObject();
				// Case 40 reads a RemoteWrapper as the fourth argument, before the two ints. Java
				// overload resolution then picks the six-parameter newWorkspace, which returns a
				// RemoteWrapper rather than an RmiWorkspace.
				parentWrapper = (hec.server.RemoteWrapper) in.readObject();
				wrappedFirstInt = in.readInt();
				wrappedSecondInt = in.readInt();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			hec.server.RemoteWrapper newWrapper = caviRmiAppImpl.newWorkspace( wrappedName, wrappedIdentifier, wrappedType,
					parentWrapper, wrappedFirstInt, wrappedSecondInt );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( newWrapper );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 41:
			String openName;
			hec.io.Identifier openIdentifier;
			String openType;
			hec.server.RemoteWrapper openWrapper;
			try {
				ObjectInput in = remotecall.getInputStream();
				openName = (String) in.readObject();
				openIdentifier = (hec.io.Identifier) in.readObject();
				openType = (String) in.readObject();
				// Cases 41 and 42 are both openWorkspace. This case ends with a RemoteWrapper,
				// while case 42 takes a Serializable as its second argument. Each case's static
				// argument types fix the overload called.
				openWrapper = (hec.server.RemoteWrapper) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			hec.rmi.csinterface.RmiWorkspace openedWorkspace = caviRmiAppImpl.openWorkspace( openName, openIdentifier,
					openType, openWrapper );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( openedWorkspace );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 42:
			String keyedName;
			java.io.Serializable openKey;
			hec.io.Identifier keyedIdentifier;
			String keyedType;
			try {
				ObjectInput in = remotecall.getInputStream();
				keyedName = (String) in.readObject();
				// The second argument is accepted as any Serializable object. A value of another
				// type fails this cast with ClassCastException, which is not wrapped as an
				// UnmarshalException.
				openKey = (java.io.Serializable) in.readObject();
				keyedIdentifier = (hec.io.Identifier) in.readObject();
				keyedType = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			hec.rmi.csinterface.RmiWorkspace openedByKey = caviRmiAppImpl.openWorkspace( keyedName, openKey,
					keyedIdentifier, keyedType );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( openedByKey );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 43:
			String pathName;
			try {
				ObjectInput in = remotecall.getInputStream();
				pathName = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			// The parsed String is written back unchanged. A null result is sent as null.
			String parsedPathName = caviRmiAppImpl.parsePathName( pathName );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( parsedPathName );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 44:
			remotecall.releaseInputStream();
			// The boolean from reloadAclFile is sent as a primitive. Case 48 sets a new ACL file
			// instead of reloading it.
			boolean aclReloaded = ( (ControllableServerImpl) caviRmiAppImpl ).reloadAclFile();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeBoolean( aclReloaded );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 45:
			hec.csinterface.ControllableServerListener removedListener;
			try {
				ObjectInput in = remotecall.getInputStream();
				// Mirrors case 0: the same argument type is read, and
				// removeControllableServerListener is called through the same
				// ControllableServerImpl view.
				removedListener = (hec.csinterface.ControllableServerListener) in
						.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			( (ControllableServerImpl) caviRmiAppImpl ).removeControllableServerListener( removedListener );
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 46:
			String removedWorkspace;
			try {
				ObjectInput in = remotecall.getInputStream();
				removedWorkspace = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			// removeWorkspace is void, so once it returns only the normal-return marker is sent.
			caviRmiAppImpl.removeWorkspace( removedWorkspace );
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 47:
			// No arguments are read. The re-registration runs entirely on the server, and the
			// caller receives only the normal-return marker.
			remotecall.releaseInputStream();
			( (ControllableServerImpl) caviRmiAppImpl ).reregisterLoginListeners();
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 48:
			hec.security.AclFile newAclFile;
			try {
				ObjectInput in = remotecall.getInputStream();
				newAclFile = (hec.security.AclFile) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			// The boolean from setAclFile is returned to the caller as a primitive.
			boolean aclFileSet = ( (ControllableServerImpl) caviRmiAppImpl ).setAclFile( newAclFile );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeBoolean( aclFileSet );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 49:
			String handlerClient;
			hec.rmi.csinterface.MessageHandler messageHandler;
			try {
				ObjectInput in = remotecall.getInputStream();
				handlerClient = (String) in.readObject();
				// The client name is read first and the handler second, and they are passed to
				// setClientMsghandler in that same order.
				messageHandler = (hec.rmi.csinterface.MessageHandler) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			caviRmiAppImpl.setClientMsghandler( handlerClient, messageHandler );
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 50:
			String newError;
			try {
				ObjectInput in = remotecall.getInputStream();
				newError = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			caviRmiAppImpl.setError( newError );
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 51:
			boolean pausedRequest;
			try {
				ObjectInput in = remotecall.getInputStream();
				// The requested state is read as a primitive. The boolean that setPaused returns
				// is sent back, not the requested value.
				pausedRequest = in.readBoolean();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			boolean pausedResult = caviRmiAppImpl.setPaused( pausedRequest );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeBoolean( pausedResult );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 52:
			String firstServerArg;
			String secondServerArg;
			try {
				ObjectInput in = remotecall.getInputStream();
				firstServerArg = (String) in.readObject();
				// Two Strings in signature order. As with case 32, the first value read goes to
				// the first parameter.
				secondServerArg = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			caviRmiAppImpl.setServer( firstServerArg, secondServerArg );
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 53:
			java.util.Vector newWatershedLocations;
			try {
				ObjectInput in = remotecall.getInputStream();
				// The argument is cast to a raw Vector. Its elements are not checked here, so
				// their types depend on what the caller serialized.
				newWatershedLocations = (java.util.Vector) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			boolean watershedLocationsSet = caviRmiAppImpl.setWatershedLocations( newWatershedLocations );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeBoolean( watershedLocationsSet );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 54:
			int firstShutdownArg;
			int secondShutdownArg;
			try {
				ObjectInput in = remotecall.getInputStream();
				firstShutdownArg = in.readInt();
				// The two ints are read in order and passed in the same order. The result boolean
				// reaches the caller only if shutdown returns normally and the result stream can
				// still be opened.
				secondShutdownArg = in.readInt();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			boolean shutdownResult = caviRmiAppImpl.shutdown( firstShutdownArg, secondShutdownArg );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeBoolean( shutdownResult );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 55:
			remotecall.releaseInputStream();
			// The status lines come back as one String array written with writeObject, in the same
			// way as getBindingSites in case 9.
			String threadStatus[] = ( (ControllableServerImpl) caviRmiAppImpl ).threadStatus();
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeObject( threadStatus );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 56:
			hec.lang.UserIdKey loggedInKey;
			try {
				ObjectInput in = remotecall.getInputStream();
				// The key is deserialized as a UserIdKey and handed to userLoggedIn through the
				// ControllableServerImpl view.
				loggedInKey = (hec.lang.UserIdKey) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			( (ControllableServerImpl) caviRmiAppImpl ).userLoggedIn( loggedInKey );
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 57:
			hec.lang.UserIdKey loggedOutKey;
			try {
				ObjectInput in = remotecall.getInputStream();
				// This is the UserIdKey overload of userLoggedOut. Case 58 is the String overload
				// of the same name.
				loggedOutKey = (hec.lang.UserIdKey) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			( (ControllableServerImpl) caviRmiAppImpl ).userLoggedOut( loggedOutKey );
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 58:
			String loggedOutUser;
			try {
				ObjectInput in = remotecall.getInputStream();
				// The String overload is reached through an RmiAppImpl view of the target, unlike
				// case 57, which goes through ControllableServerImpl.
				loggedOutUser = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			( (RmiAppImpl) caviRmiAppImpl ).userLoggedOut( loggedOutUser );
			try {
				remotecall.getResultStream( true );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		case 59:
			hec.io.Identifier existsIdentifier;
			String existsName;
			try {
				ObjectInput in = remotecall.getInputStream();
				// Here the Identifier is read before the String, the reverse of the newWorkspace
				// and openWorkspace cases. The reads must follow this signature's own order.
				existsIdentifier = (hec.io.Identifier) in.readObject();
				existsName = (String) in.readObject();
			} catch ( IOException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} catch ( ClassNotFoundException e ) {
				throw new UnmarshalException( "error unmarshalling arguments", e );
			} finally {
				remotecall.releaseInputStream();
			}
			boolean workspaceExists = caviRmiAppImpl.workspaceExists( existsIdentifier, existsName );
			try {
				ObjectOutput out = remotecall.getResultStream( true );
				out.writeBoolean( workspaceExists );
			} catch ( IOException e ) {
				throw new MarshalException( "error marshalling return", e );
			}
			break;

		// Hash lookups always set i to a number from 0 to 59, and all of those have cases. So this
		// branch is reached only when a caller sends an operation number of 60 or more with a
		// matching interface hash.
		default:
			throw new UnmarshalException( "invalid method number" );
		}
	}

	@Override
	public Operation[] getOperations() {
		// Returns a copy of the array so that callers cannot reorder or replace entries in the
		// shared static table that dispatch's numbering depends on. The Operation elements
		// themselves are shared with the table.
		return (Operation[]) operations.clone();
	}

}
