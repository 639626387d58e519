package print;

/**
 * One enrolment: the student and what was paid on which date.
 */
public class ReportItem {
	String std_id;
	String std_name;
	String std_tel;
	String std_email;
	/**
	 * Text as the database returns it, such as "2009-03-01".
	 */
	String date;
	double pay_money;

	public String getStd_id() {
		return std_id;
	}

	public String getStd_name() {
		return std_name;
	}

	public String getStd_tel() {
		return std_tel;
	}

	public String getStd_email() {
		return std_email;
	}

	public String getDate() {
		return date;
	}

	public double getPay_money() {
		return pay_money;
	}
}
