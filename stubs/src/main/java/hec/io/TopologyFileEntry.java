/*
 * Stand-in for the vendor class hec.io.TopologyFileEntry (no registry serves it): one machine of
 * the topology file (see TopologyFile for its fields).
 */
package hec.io;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import rma.util.RMAIO;

public class TopologyFileEntry implements Serializable
{
	private final String _ip;
	private final int _coopPort;
	private final String _site;
	private final boolean _primary;
	private final String _systemType;
	private final String _coopType;
	private final String _startupState;
	private final String _remoteIp;

	TopologyFileEntry(String[] f)
	{
		_ip = f[0];
		_coopPort = RMAIO.parseInt(f[1], -1);
		_site = f[2];
		_primary = "primary".equalsIgnoreCase(f[3]);
		_systemType = f[4];
		_coopType = f[5];
		_startupState = f[6];
		_remoteIp = "-".equals(f[7]) ? null : f[7];
	}

	public String getIpAddress() { return _ip; }
	public int getCoopServerPort() { return _coopPort; }
	public String getSite() { return _site; }
	public boolean isPrimarySite() { return _primary; }
	public String getSystemType() { return _systemType; }
	public String getCoopType() { return _coopType; }
	public String getStartupState() { return _startupState; }
	/** The machine this one pairs with at the other site, or null. */
	public String getRemoteIp() { return _remoteIp; }

	public boolean isDASystem() { return hasType("DA"); }
	public boolean isDBSystem() { return hasType("DB"); }
	public boolean isModelingSystem() { return hasType("MODELING"); }

	private boolean hasType(String type)
	{
		List<String> types = Arrays.asList(_systemType.toUpperCase().split("\\+"));
		return types.contains(type);
	}
}
