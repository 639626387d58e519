package print;

import java.util.ArrayList;
import java.util.List;

/**
 * The enrolments of one course (or of every course) in a period: count, income and the items.
 */
public class CourseResultReport {
	/**
	 * Null in the all-courses report. JidaPrintModel fills count and income while it fills list;
	 * they are not recomputed from it.
	 */
	String crs_id;
	String crs_name;
	int count;
	double income;
	List<ReportItem> list = new ArrayList<ReportItem>();

	public String getCrs_id() {
		return crs_id;
	}

	public String getCrs_name() {
		return crs_name;
	}

	public int getCount() {
		return count;
	}

	public double getIncome() {
		return income;
	}

	public List<ReportItem> getList() {
		return list;
	}

	public String toString() {
		return crs_id + " " + crs_name + ": " + count + "人次, " + income;
	}
}
