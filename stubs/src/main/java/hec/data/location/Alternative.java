/*
 * Stand-in for the vendor class hec.data.location.Alternative (no registry serves it): an alias of
 * a location, its id in a location group of a category (an agency's number for it, say).
 */
package hec.data.location;

import java.io.Serializable;

public class Alternative implements Serializable
{
	private String _categoryId;
	private String _locationGroupId;
	private String _agency;
	private String _aliasId;
	private String _aliasPublicName;
	private String _aliasLongName;

	public String getCategoryId() { return _categoryId; }
	public void setCategoryId(String categoryId) { _categoryId = categoryId; }
	public String getLocationGroupId() { return _locationGroupId; }
	public void setLocationGroupId(String locationGroupId) { _locationGroupId = locationGroupId; }
	public String getAgencyId() { return _agency; }
	public void setAgencyName(String agency) { _agency = agency; }
	public String getAliasId() { return _aliasId; }
	public void setAliasId(String aliasId) { _aliasId = aliasId; }
	public String getAliasPublicName() { return _aliasPublicName; }
	public String getAliasLongName() { return _aliasLongName; }
}
