/*
 * Checks CwmsUtilDao against rows written straight into at_scheduled_job and
 * at_scheduled_job_history. It covers mask matching, the split of the repeat interval into unit
 * and rate, and the duration text of history records. It also checks that text the DAO cannot
 * parse makes a read throw DbIoException.
 */
package wcds.dbi.dbjobcontrols.ui.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static wcds.dbi.dbjobcontrols.Database.execute;

import hec.db.DbIoException;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import wcds.dbi.OracleDataAccessFactory;
import wcds.dbi.dbjobcontrols.Database;

class CwmsUtilDaoTest
{
	@TempDir
	static Path folder;
	static OracleDataAccessFactory factory;

	@BeforeAll
	static void database()
	{
		factory = Database.open(folder);
	}

	@Test
	void jobsAreCataloguedByMaskWithTheirHistory() throws Exception
	{
		execute(factory, "delete from at_scheduled_job", "delete from at_scheduled_job_history",
			"insert into at_scheduled_job values ('USGS_TS', 'freq=HOURLY; interval=2', 7, 1, 'SCHEDULED',"
				+ " current_timestamp, '0 00:00:04.500', current_timestamp, 'SUCCEEDED')",
			"insert into at_scheduled_job values ('PURGE', 'freq=DAILY; interval=1', 3, 0, 'SCHEDULED',"
				+ " current_timestamp, '0 00:01:00.000', current_timestamp, 'SUCCEEDED')",
			"insert into at_scheduled_job_history values ('USGS_TS', current_timestamp, '1 2:3:4.250', 'FAILED')");
		CwmsUtilDao dao = new CwmsUtilDao(factory);
		assertEquals(2, dao.catalogAllJobInfo().size());
		// Only USGS_TS matches USGS*, and its interval 'freq=HOURLY; interval=2' comes back as
		// unit HOURLY and rate 2.
		List<UserSchedulerJobInfo> jobs = dao.catalogJobInfo("USGS*");
		assertEquals(1, jobs.size());
		assertEquals("HOURLY", jobs.get(0).getFrequencyUnit());
		assertEquals(2, jobs.get(0).getFrequencyRate());
		// The stored '1 2:3:4.250' is read back as '1 02:03:04.250', so hours, minutes and seconds
		// are padded to two digits.
		assertEquals("1 02:03:04.250", dao.retrieveJobHistory(jobs.get(0)).getRecords().get(0).getDuration());
	}

	@Test
	void aMalformedIntervalOrDurationFailsTheRead() throws Exception
	{
		// 'every=1' in place of 'interval=' breaks the catalog read, and the duration 'n/a' breaks
		// the history read of a job built by hand.
		execute(factory, "delete from at_scheduled_job", "delete from at_scheduled_job_history",
			"insert into at_scheduled_job (job_name, repeat_interval) values ('BAD', 'freq=DAILY; every=1')",
			"insert into at_scheduled_job_history values ('BAD', current_timestamp, 'n/a', 'RUNNING')");
		CwmsUtilDao dao = new CwmsUtilDao(factory);
		assertThrows(DbIoException.class, () -> dao.catalogAllJobInfo());
		UserSchedulerJobInfo job = new UserSchedulerJobInfo("BAD", 1, "DAILY", 0, 0, null, null, null, null);
		assertThrows(DbIoException.class, () -> dao.retrieveJobHistory(job));
	}
}
