/*
 * Builds enrolment reports for a date range from the enroll table, joined with student and course
 * details. getReport first collects the courses that appear in the range and then calls
 * getEnrollReportList once per course. Each of those calls takes and releases its own pooled
 * connection and returns a CourseResultReport that holds the ReportItem rows.
 */
package print;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the enrolments by course for the reports. Dates arrive unpadded, like "2009-3-5".
 */
public class JidaPrintModel {

	/**
	 * Seven column titles for report tables.
	 */
	public static String[] jidaHeader = {"学号", "姓名", "电话", "电子邮件", "日期", "人次", "缴费"};

	/**
	 * The enrolments from from to to inclusive, of course courseID or of every course when it is
	 * null; null when there are none.
	 */
	public CourseResultReport getEnrollReportList(String from, String to, String courseID) throws Exception {
		Connection conn = ConnectionPool.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("SELECT e.*, s.std_name, s.std_tel, s.std_email, c.crs_name"
					+ " FROM enroll e LEFT JOIN student s ON s.std_id=e.std_id LEFT JOIN course c ON c.crs_id=e.crs_id"
					+ " WHERE e.enroll_date BETWEEN ? AND ? AND (? IS NULL OR e.crs_id=?) ORDER BY e.enroll_date, e.std_id");
			// Date.valueOf accepts a one- or two-digit month and day, so "2009-3-5" works; any
			// other format throws IllegalArgumentException.
			ps.setDate(1, Date.valueOf(from));
			ps.setDate(2, Date.valueOf(to));
			// courseID is bound twice: when it is null the IS NULL test is true, so the course
			// filter drops out.
			ps.setString(3, courseID);
			ps.setString(4, courseID);
			ResultSet rs = ps.executeQuery();
			CourseResultReport crr = new CourseResultReport();
			crr.crs_id = courseID;
			crr.crs_name = "全部课程";
			while (rs.next()) {
				// When a course is given, its name from the row replaces the all-courses label;
				// when courseID is null the label stays.
				if (courseID != null) crr.crs_name = rs.getString("crs_name");
				ReportItem item = new ReportItem();
				item.std_id = rs.getString("std_id");
				item.std_name = rs.getString("std_name");
				item.std_tel = rs.getString("std_tel");
				item.std_email = rs.getString("std_email");
				item.date = rs.getString("enroll_date");
				item.pay_money = rs.getDouble("pay_money");
				crr.list.add(item);
				crr.count++;
				// Count and income grow row by row, so two rows paying 100 and 150 give a count of
				// 2 and an income of 250.
				crr.income += item.pay_money;
			}
			ps.close();
			return crr.count == 0 ? null : crr;
		} finally {
			ConnectionPool.releaseConnection(conn);
		}
	}

	/**
	 * Course id to that course's report, for each course with enrolments in the period.
	 */
	public Map<String, CourseResultReport> getReport(String from, String to) throws Exception {
		List<String> ids = new ArrayList<String>();
		Connection conn = ConnectionPool.getConnection();
		try {
			// The connection is released before the per-course calls below, so this method holds
			// only one pooled connection at a time.
			PreparedStatement ps = conn.prepareStatement(
					"SELECT DISTINCT crs_id FROM enroll WHERE enroll_date BETWEEN ? AND ?");
			ps.setDate(1, Date.valueOf(from));
			ps.setDate(2, Date.valueOf(to));
			ResultSet rs = ps.executeQuery();
			while (rs.next()) ids.add(rs.getString(1));
			ps.close();
		} finally {
			ConnectionPool.releaseConnection(conn);
		}
		Map<String, CourseResultReport> map = new HashMap<String, CourseResultReport>();
		for (String id : ids) map.put(id, getEnrollReportList(from, to, id));
		return map;
	}
}
