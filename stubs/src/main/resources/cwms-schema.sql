-- The schema of the Oracle database stand-in (H2 in Oracle mode; see CwmsDbConnectionPool): the
-- tables and views the code selects, named as it selects them, and the package functions it
-- calls, as aliases of Java methods. Run on the first connection of each program.

create alias if not exists sysdate_utc for 'usace.cwms.db.dao.util.connection.CwmsDatabase.sysdateUtc';
create schema if not exists cwms_util;
create alias if not exists cwms_util.split_text for 'usace.cwms.db.dao.util.connection.CwmsDatabase.splitText';
create alias if not exists cwms_util.to_timestamp for 'usace.cwms.db.dao.util.connection.CwmsDatabase.toTimestamp';
create alias if not exists cwms_util.normalize_wildcards for 'usace.cwms.db.dao.util.connection.CwmsDatabase.normalizeWildcards';

-- the database's log
create sequence if not exists cwms_log_msg_seq;
create table if not exists at_log_message (
   msg_id               varchar(32) default lpad(next value for cwms_log_msg_seq, 16, '0') primary key,
   log_timestamp_utc    timestamp(3) default sysdate_utc() not null,
   report_timestamp_utc timestamp(3) default sysdate_utc() not null,
   office_id            varchar(16),
   component            varchar(64),
   instance             varchar(64),
   host                 varchar(256),
   port                 int,
   msg_level            varchar(16),
   msg_type             varchar(32),
   msg_text             varchar(4000),
   properties           varchar(4000));
create or replace view cwms_v_log_message as
   select msg_id, log_timestamp_utc, report_timestamp_utc, office_id, component, instance, host, port,
          msg_level, msg_type, msg_text, properties
     from at_log_message;

-- the database's scheduled jobs and their runs; the interval reads "freq=<unit>; interval=<n>",
-- a duration "<days> <hh>:<mm>:<ss>.<fff>"
create table if not exists at_scheduled_job (
   job_name          varchar(128) primary key,
   repeat_interval   varchar(256),
   run_count         int default 0,
   failure_count     int default 0,
   state             varchar(16),
   last_start_date   timestamp with time zone,
   last_run_duration varchar(32),
   next_run_date     timestamp with time zone,
   status            varchar(32));
create table if not exists at_scheduled_job_history (
   job_name     varchar(128) not null,
   log_date     timestamp with time zone not null,
   run_duration varchar(32),
   status       varchar(32));

-- time series: their ids, with the unit their values are kept in, and their values
create sequence if not exists cwms_ts_code_seq;
create table if not exists at_cwms_ts_spec (
   ts_code             bigint default next value for cwms_ts_code_seq primary key,
   db_office_id        varchar(16) not null,
   cwms_ts_id          varchar(191) not null,
   unit_id             varchar(16),
   interval_utc_offset int,
   interval_forward    int,
   interval_backward   int,
   version_flag        varchar(1),
   active_flag         varchar(1));
create table if not exists at_tsv (
   ts_code         bigint not null references at_cwms_ts_spec (ts_code),
   date_time       timestamp not null,
   data_entry_date timestamp,
   "VALUE"         double,
   quality_code    bigint,
   primary key (ts_code, date_time));
create or replace view cwms_v_ts_id as
   select db_office_id, cwms_ts_id, ts_code, unit_id, interval_utc_offset, active_flag from at_cwms_ts_spec;
-- unit conversions: to = from * factor + offset_value
create table if not exists cwms_unit_conversion (
   from_unit_id varchar(16) not null,
   to_unit_id   varchar(16) not null,
   factor       double not null,
   offset_value double not null,
   primary key (from_unit_id, to_unit_id));
merge into cwms_unit_conversion key (from_unit_id, to_unit_id) values
   ('ft', 'm', 0.3048, 0), ('m', 'ft', 3.280839895013123, 0),
   ('in', 'mm', 25.4, 0), ('mm', 'in', 0.03937007874015748, 0),
   ('cfs', 'cms', 0.028316846592, 0), ('cms', 'cfs', 35.31466672148859, 0),
   ('ac-ft', 'm3', 1233.48183754752, 0), ('m3', 'ac-ft', 8.107131937899125E-4, 0),
   ('F', 'C', 0.5555555555555556, -17.77777777777778), ('C', 'F', 1.8, 32);

-- text filters: ordered include and exclude elements (see hec.data.textFilter.TextFilter)
create schema if not exists cwms_text;
create alias if not exists cwms_text.filter_text for 'usace.cwms.db.dao.util.connection.CwmsDatabase.filterText';
create table if not exists at_text_filter (
   office_id      varchar(16) not null,
   text_filter_id varchar(32) not null,
   description    varchar(256),
   is_regex       char(1) default 'F' not null,
   regex_flags    varchar(4),
   primary key (office_id, text_filter_id));
create table if not exists at_text_filter_element (
   office_id        varchar(16) not null,
   text_filter_id   varchar(32) not null,
   element_sequence int not null,
   inclusion        varchar(7) not null,
   filter_text      varchar(256) not null,
   regex_flags      varchar(4),
   primary key (office_id, text_filter_id, element_sequence));
create or replace view cwms_v_text_filter as
   select office_id, text_filter_id, description, is_regex, regex_flags from at_text_filter;
create or replace view cwms_v_text_filter_element as
   select e.office_id, e.text_filter_id, e.element_sequence, e.inclusion, e.filter_text, e.regex_flags, f.is_regex
     from at_text_filter_element e
     join at_text_filter f on f.office_id = e.office_id and f.text_filter_id = e.text_filter_id;

-- the database's properties
create table if not exists at_properties (
   office_id     varchar(16) not null,
   prop_category varchar(256) not null,
   prop_id       varchar(256) not null,
   prop_value    varchar(256),
   prop_comment  varchar(256),
   primary key (office_id, prop_category, prop_id));

-- the data exchange's configuration: its data stores, its sets (store rules "name=rule;...") and
-- their mappings, one row a side; and when each set was last processed by each engine
create table if not exists at_xchg_datastore (
   datastore_id  varchar(32) primary key,
   database_name varchar(16) not null,
   office_id     varchar(16),
   description   varchar(256),
   host          varchar(256),
   port          int,
   dss_filepath  varchar(512),
   sid           varchar(64));
create table if not exists at_xchg_set (
   office_id          varchar(16) not null,
   set_id             varchar(32) not null,
   description        varchar(256),
   datastore_id_a     varchar(32),
   store_rules_a      varchar(256),
   datastore_id_b     varchar(32),
   store_rules_b      varchar(256),
   realtime_source_id varchar(32),
   override_time_zone varchar(64),
   max_interpolate    int,
   interpolate_type   varchar(16),
   primary key (office_id, set_id));
create table if not exists at_xchg_mapping (
   office_id      varchar(16) not null,
   set_id         varchar(32) not null,
   mapping_no     int not null,
   side           varchar(1) not null,
   data_id        varchar(512),
   data_office_id varchar(16),
   units          varchar(16),
   ts_type        varchar(16),
   time_zone      varchar(64),
   primary key (office_id, set_id, mapping_no, side));
create table if not exists at_xchg_last_processed (
   set_id              varchar(32) not null,
   engine_url          varchar(256) not null,
   last_processed_time timestamp,
   primary key (set_id, engine_url));

-- locations (elevations in m), shown once for each unit system as the location views are, and the
-- locations' assignments to location groups, with their aliases (a USGS station number is the alias
-- of the group 'USGS Station Number' of the category 'Agency Aliases')
create sequence if not exists cwms_location_code_seq;
create table if not exists at_physical_location (
   location_code    bigint default next value for cwms_location_code_seq primary key,
   db_office_id     varchar(16) not null,
   location_id      varchar(57) not null,
   public_name      varchar(57),
   long_name        varchar(80),
   description      varchar(512),
   location_type    varchar(32),
   latitude         double,
   longitude        double,
   horizontal_datum varchar(16),
   elevation        double,
   vertical_datum   varchar(16),
   time_zone_name   varchar(28),
   county_name      varchar(40),
   state_initial    varchar(2),
   active_flag      varchar(1) default 'T',
   unique (db_office_id, location_id));
create table if not exists at_loc_group_assignment (
   location_code bigint not null references at_physical_location (location_code),
   category_id   varchar(32) not null,
   group_id      varchar(65) not null,
   alias_id      varchar(256),
   primary key (location_code, category_id, group_id));
create or replace view cwms_v_loc as
   select l.location_code, l.db_office_id, l.location_id, l.public_name, u.unit_system
     from at_physical_location l cross join (values ('EN'), ('SI')) u(unit_system);
create or replace view cwms_v_loc2 as select * from cwms_v_loc;
create or replace view cwms_v_loc_grp_assgn as
   select l.db_office_id, l.location_id, a.location_code, a.category_id, a.group_id, a.alias_id
     from at_loc_group_assignment a join at_physical_location l on l.location_code = a.location_code;
create or replace view cwms_v_loc_alias as select * from cwms_v_loc_grp_assgn where alias_id is not null;

-- the offices each database user works for (the primary one first in the session); the session's
-- office is set by cwms_env.set_session_office_id
create table if not exists at_sec_user_office (
   username       varchar(31) not null,
   db_office_id   varchar(16) not null,
   primary_office char(1) default 'F' not null,
   primary key (username, db_office_id));
create schema if not exists cwms_sec;
create alias if not exists cwms_sec.get_assigned_priv_groups_tab for 'usace.cwms.db.dao.util.connection.CwmsDatabase.getAssignedPrivGroupsTab';
create alias if not exists cwms_util.get_db_office_id for 'usace.cwms.db.dao.util.connection.CwmsDatabase.getDbOfficeId';

-- the catalogs' lists: the states, their counties (loaded by the site), the time zones (Java's)
-- and the base parameters (hec.data.Parameter's)
create table if not exists cwms_state (
   state_initial varchar(2) primary key,
   state_name    varchar(40) not null);
merge into cwms_state key (state_initial) values
   ('AK', 'Alaska'), ('AL', 'Alabama'), ('AR', 'Arkansas'), ('AS', 'American Samoa'), ('AZ', 'Arizona'),
   ('CA', 'California'), ('CO', 'Colorado'), ('CT', 'Connecticut'), ('DC', 'District of Columbia'),
   ('DE', 'Delaware'), ('FL', 'Florida'), ('GA', 'Georgia'), ('GU', 'Guam'), ('HI', 'Hawaii'), ('IA', 'Iowa'),
   ('ID', 'Idaho'), ('IL', 'Illinois'), ('IN', 'Indiana'), ('KS', 'Kansas'), ('KY', 'Kentucky'),
   ('LA', 'Louisiana'), ('MA', 'Massachusetts'), ('MD', 'Maryland'), ('ME', 'Maine'), ('MI', 'Michigan'),
   ('MN', 'Minnesota'), ('MO', 'Missouri'), ('MP', 'Northern Mariana Islands'), ('MS', 'Mississippi'),
   ('MT', 'Montana'), ('NC', 'North Carolina'), ('ND', 'North Dakota'), ('NE', 'Nebraska'),
   ('NH', 'New Hampshire'), ('NJ', 'New Jersey'), ('NM', 'New Mexico'), ('NV', 'Nevada'), ('NY', 'New York'),
   ('OH', 'Ohio'), ('OK', 'Oklahoma'), ('OR', 'Oregon'), ('PA', 'Pennsylvania'), ('PR', 'Puerto Rico'),
   ('RI', 'Rhode Island'), ('SC', 'South Carolina'), ('SD', 'South Dakota'), ('TN', 'Tennessee'),
   ('TX', 'Texas'), ('UT', 'Utah'), ('VA', 'Virginia'), ('VI', 'Virgin Islands'), ('VT', 'Vermont'),
   ('WA', 'Washington'), ('WI', 'Wisconsin'), ('WV', 'West Virginia'), ('WY', 'Wyoming');
create table if not exists cwms_county (
   county_id     varchar(5) primary key,
   county_name   varchar(40) not null,
   state_initial varchar(2) not null references cwms_state (state_initial));
create alias if not exists cwms_util.time_zone_ids for 'java.util.TimeZone.getAvailableIDs';
create or replace view cwms_v_time_zone as select time_zone_name from unnest(cwms_util.time_zone_ids()) t(time_zone_name);
create alias if not exists cwms_util.base_parameters for 'usace.cwms.db.dao.util.connection.CwmsDatabase.baseParameters';
create or replace view cwms_v_base_parameter as select base_parameter_id, unit_id from cwms_util.base_parameters();
