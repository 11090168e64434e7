/*
 * Stand-in for the vendor hec.dataexchange.services.data.MaxInterpolate (no registry serves it):
 * the largest gap to interpolate over, counted in intervals or in minutes.
 */
package hec.dataexchange.services.data;

import java.io.Serializable;

public interface MaxInterpolate extends Serializable
{
	enum InterpolateType
	{
		INTERVALS, MINUTES
	}

	int getValue();

	void setValue(int value);

	InterpolateType getType();

	void setType(InterpolateType type);
}
