/*
 * Holds the column names of the local tables for doctors, patients, favourite patients and
 * doctors, appointments, addresses and a doctor-client mapping, and builds the CREATE TABLE
 * statement for each. The fields are plain instance strings, so callers read them through a
 * SQLQuery object. Each create method only returns the SQL text and never runs it. The statements
 * spell their column names out literally rather than reading these fields, so a renamed column has
 * to be changed in both places to keep queries and schema in step.
 */
package com.belvalix.app.doctor.databaselayer;

public class SQLQuery {
    /**
     * TABLE_DOCTOR string columns
     */
    public String COLUMN_DOCTOR_ID = "DOCTORID";
    /**
     * Several names are shared between tables: NAME, SEX, PHONE and EMAIL appear in the doctor,
     * patient and appointment tables alike. A query that joins them must qualify each column with
     * its table.
     */
    public String COLUMN_DOCTOR_PIN= "PIN";
    public String COLUMN_DOCTOR_NAME = "NAME";
    public String COLUMN_DOCTOR_SEX = "SEX";
    /**
     * ADDRESSID links a DOCTOR row to an ADDRESS row, whereas the favourite-doctor table stores
     * the address text inline.
     */
    public String COLUMN_DOCTOR_ADDRESS_ID = "ADDRESSID";
    public String COLUMN_DOCTOR_SPECIALIZATION = "SPECIALIZATION";
    public String COLUMN_DOCTOR_EMAIL = "EMAIL";
    public String COLUMN_DOCTOR_PHONE = "PHONE";
    public String COLUMN_DOCTOR_TIMING = "TIMING";
    public String COLUMN_DOCTOR_TYPE = "TYPE";

    /**
     * TABLE_Client string columns
     */
    public String COLUMN_PATIENT_ID = "PATIENTID";
    public String COLUMN_PATIENT_NAME = "NAME";
    public String COLUMN_PATIENT_SEX = "SEX";
    public String COLUMN_PATIENT_AGE = "AGE";
    public String COLUMN_PATIENT_PHONE = "PHONE";
    public String COLUMN_PATIENT_EMAIL = "EMAIL";
    public String COLUMN_PATIENT_ADDRESSLINE1 = "ADDRESSLINE1";
    public String COLUMN_PATIENT_ADDRESSLINE2 = "ADDRESSLINE2";
    public String COLUMN_PATIENT_CITY = "CITY";
    public String COLUMN_PATIENT_STATE = "STATE";
    public String COLUMN_PATIENT_COUNTRY = "COUNTRY";
    public String COLUMN_PATIENT_PINCODE = "PINCODE";
    /**
     * REGISTRATIONTIME is declared VARCHAR in create_Client_Table, like every other patient
     * column.
     */
    public String COLUMN_PATIENT_REGISTRATIONTIME = "REGISTRATIONTIME";

    /**
     * TABLE_Appointment string columns
     */

    public String COLUMN_APPOINTMENT_ID = "APPOINTMENTID";
    /**
     * CLIENTID holds the patient's id, since the appointment tables have no column named
     * PATIENTID.
     */
    public String COLUMN_APPOINTMENT_CLIENT_ID = "CLIENTID";
    public String COLUMN_APPOINTMENT_DOCTOR_ID = "DOCTORID";
    public String COLUMN_APPOINTMENT_CLIENT_NAME = "NAME";
    public String COLUMN_APPOINTMENT_CLIENT_SEX = "SEX";
    public String COLUMN_APPOINTMENT_CLIENT_AGE = "AGE";
    public String COLUMN_APPOINTMENT_CLIENT_PHONE = "PHONE";
    public String COLUMN_APPOINTMENT_CLIENT_TYPE = "TYPE";
    /**
     * DATETIME is the one appointment column declared NUMERIC. PATIENTAPPOINTMENT keeps DATE and
     * TIME as two separate VARCHAR columns instead.
     */
    public String COLUMN_APPOINTMENT_CLIENT_DATETIME = "DATETIME";
    public String COLUMN_APPOINTMENT_CLIENT_PURPOSE = "PURPOSE";
    public String COLUMN_APPOINTMENT_CLIENT_STATUS = "STATUS";
    public String COLUMN_APPOINTMENT_CLIENT_FLOW = "FLOW";

    // TABLE_ADDRESS string columns
    public String COLUMN_ADDRESS_ID = "ADDRESSID";
    /**
     * An address row stores both the country, state and city ids and their names, so its lookup
     * keys and display text travel together.
     */
    public String COLUMN_COUNTRY_ID = "COUNTRYID";
    public String COLUMN_STATE_ID = "STATEID";
    public String COLUMN_CITY_ID = "CITYID";
    public String COLUMN_COUNTRY_NAME = "COUNTRYNAME";
    public String COLUMN_STATE_NAME = "STATENAME";
    public String COLUMN_CITY_NAME = "CITYNAME";
    public String COLUMN_COUNTRY_CODE = "COUNTRYCODE";
    public String COLUMN_ADDRESSLINE1 = "ADDRESSLINE1";
    public String COLUMN_ADDRESSLINE2 = "ADDRESSLINE2";
    public String COLUMN_PINCODE="PINCODE";

    // Table creation query

    public String create_Client_Table() {
        // No column carries PRIMARY KEY, UNIQUE or NOT NULL, so the table accepts duplicate
        // PATIENTIDs and nulls, and any uniqueness must come from the inserting code. The
        // statement has no IF NOT EXISTS, so running it where PATIENT already exists fails.
        String s = "CREATE TABLE " +
                " PATIENT " +
                "(PATIENTID " + " VARCHAR, NAME " +
                " VARCHAR,SEX " + " VARCHAR,AGE " + " VARCHAR,PHONE VARCHAR," +
                "EMAIL VARCHAR," +
                "ADDRESSLINE1 VARCHAR,ADDRESSLINE2 VARCHAR,COUNTRY VARCHAR,STATE VARCHAR,CITY VARCHAR,PINCODE VARCHAR,REGISTRATIONTIME VARCHAR)";


        return s;
    }
    public String create_Favraties_Client_Table() {
        // Same column list and order as PATIENT, so a row can be copied between the two tables
        // column for column.
        String s = "CREATE TABLE " +
                " FAVRATIESPATIENT " +
                "(PATIENTID " + " VARCHAR, NAME " +
                " VARCHAR,SEX " + " VARCHAR,AGE " + " VARCHAR,PHONE VARCHAR," +
                "EMAIL VARCHAR," +
                "ADDRESSLINE1 VARCHAR,ADDRESSLINE2 VARCHAR,COUNTRY VARCHAR,STATE VARCHAR,CITY VARCHAR,PINCODE VARCHAR,REGISTRATIONTIME VARCHAR)";


        return s;
    }

    public String create_Doctor_Table() {
        // The pieces join with no space before the bracket, giving " DOCTOR(DOCTORID  VARCHAR,PIN
        // VARCHAR, ...", which still reads as the table name followed by its column list.
        String s = "CREATE TABLE " +
                " DOCTOR" +
                "(DOCTORID " + " VARCHAR,PIN VARCHAR, NAME " +
                " VARCHAR, SEX " + " VARCHAR,SPECIALIZATION VARCHAR,PHONE VARCHAR,EMAIL VARCHAR," +
                "ADDRESSID VARCHAR,TIMING VARCHAR,TYPE VARCHAR)";
        return s;
    }

    public String create_Address_Table() {
        String s = "CREATE TABLE " +
                " ADDRESS" +
                "(ADDRESSID " + " VARCHAR,ADDRESSLINE1 VARCHAR,ADDRESSLINE2 VARCHAR,COUNTRYID VARCHAR," +
                " STATEID " + " VARCHAR, CITYID " + " VARCHAR,COUNTRYNAME VARCHAR,COUNTRYCODE VARCHAR,STATENAME VARCHAR,CITYNAME VARCHAR,PINCODE VARCHAR)";
        return s;
    }

    public String create_Appointment_Table() {
        // DATETIME is the only non-VARCHAR column here, and FLOW is the last column, so a
        // positional insert must supply twelve values in this order.
        String s = "CREATE TABLE " +
                " APPOINTMENT " +
                "( APPOINTMENTID VARCHAR,CLIENTID " + " VARCHAR,DOCTORID VARCHAR,NAME VARCHAR,SEX VARCHAR,AGE VARCHAR,"
                + "PHONE VARCHAR,"
                + "TYPE " + " VARCHAR,DATETIME " + " NUMERIC,PURPOSE VARCHAR,STATUS VARCHAR,FLOW VARCHAR)";
        return s;
    }

    public String create_Patient_Appointment_Table() {
        // Same leading columns as APPOINTMENT, but DATE and TIME replace DATETIME and there is no
        // FLOW column, so rows cannot be moved between the two tables unchanged.
        String s = "CREATE TABLE " +
                " PATIENTAPPOINTMENT " +
                "( APPOINTMENTID VARCHAR,CLIENTID " + " VARCHAR,DOCTORID VARCHAR,NAME VARCHAR,SEX VARCHAR,AGE VARCHAR,"
                + "PHONE VARCHAR,"
                + "TYPE " + " VARCHAR,DATE " + " VARCHAR,TIME VARCHAR,PURPOSE VARCHAR,STATUS VARCHAR)";
        return s;
    }

    public String create_Doctor_Client_Appointment_Mapping_Table() {
        // Pairs a DOCTOR_ID with a CLIENT_ID under a DCA_STATUS. DCA_ID is INTEGER but is not
        // declared a key, so nothing in this statement assigns or enforces its values.
        String s = "CREATE TABLE " +
                " DOCTOR_CLIENT_APPOINTMENT_MAPPING " +
                "( DCA_ID " + " INTEGER,DOCTOR_ID " + " VARCHAR,CLIENT_ID " + " VARCHAR,"
                + "DCA_STATUS VARCHAR)";

        return s;
    }

    public String create_Favraties_Doctor_Table() {
        // Unlike DOCTOR, this table has no ADDRESSID and holds ADDRESSLINE1 through PINCODE
        // inline, so a saved favourite keeps its address text without a join to ADDRESS.
        String s = "CREATE TABLE " +
                " FAVRATIESDOCTOR" +
                "(DOCTORID " + " VARCHAR,PIN VARCHAR, NAME " +
                " VARCHAR, SEX " + " VARCHAR,SPECIALIZATION VARCHAR,PHONE VARCHAR,EMAIL VARCHAR," +
                "ADDRESSLINE1 VARCHAR,ADDRESSLINE2 VARCHAR,COUNTRY VARCHAR,STATE VARCHAR,CITY VARCHAR,PINCODE VARCHAR,TIMING VARCHAR,TYPE VARCHAR)";
        return s;
    }

}
