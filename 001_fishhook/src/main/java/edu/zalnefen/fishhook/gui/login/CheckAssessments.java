/*
 * Decides whether a login name may go on past the pre-assessment check by querying a PostgreSQL
 * database over JDBC. queryAssessments lowercases the name and returns true at once when the game
 * settings point at localhost. Otherwise it loads the driver, opens a connection into the shared
 * conn field and runs two lookups: one for a matching student row, one for a student that has both
 * content and attitude pre-assessment rows. An SQL failure during the lookups yields false, and
 * the connection is closed at the end on every path.
 */
package edu.zalnefen.fishhook.gui.login;

import edu.zalnefen.fishhook.app.preferences.GameSettings;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * This class is used to take the username entered into the Fishhook Login
 * Window and determine if the user belongs to a student that has completed
 * required pre-assessments.
 *
 */
public class CheckAssessments {
	/**
	 * Set only by MakeConnection; it stays null when the localhost branch, a missing driver or a
	 * failed connection skips it, which the close at the end of queryAssessments allows for.
	 */
	private Connection conn = null;

	private boolean CheckForDriver() {
		System.out.println("Checking if Driver is registered with DriverManager.");

		try {
			Class.forName ("org.postgresql.Driver");
		}
		catch (ClassNotFoundException cnfe) {
			System.out.println ("Couldn't find the driver!");
			System.out.println ("Print a stack trace, and exit.");
			cnfe.printStackTrace ();
			return false;
		}
		System.out.println("Registered the driver ok, so make a connection.");
		return true;
	}

	private boolean MakeConnection() {

		try {
			String url = "jdbc:postgresql://assessments.example/OnASlant_Data";
			Properties props = new Properties();
			props.setProperty("user","USERNAME_PLACEHOLDER");
			props.setProperty("password","PASSWORD_PLACEHOLDER");
			conn = DriverManager.getConnection(url, props);
		}
		catch (SQLException se) {
			System.out.println ("Couldn't connect: print out a stack trace and exit.");
			se.printStackTrace ();
			return false;
		}

		return true;

	}

	private boolean connectingToLocalhost()
	{
		// Plain case-sensitive string equality, so only the exact host text "localhost" takes the
		// local path.
		if(GameSettings.getInstance().getHost().equals("localhost"))
		{
			return true;
		}
		return false;
	}

	public boolean queryAssessments(String user) {

		boolean assessmentDone = false;

		user = user.toLowerCase();

		if (connectingToLocalhost())
		{
			assessmentDone = true;
		}

		// Short-circuit order matters: the driver is loaded before a connection is tried, and if
		// either step fails the method falls through with assessmentDone still false.
		if (!connectingToLocalhost() && CheckForDriver() && MakeConnection()) {

		     // Prepare the SQL statements with the user name as a parameter
			try {
				PreparedStatement st = conn.prepareStatement("SELECT id FROM students WHERE LOWER(login)=?");
				st.setString(1, user);

				// Execute the query and store the result set
				ResultSet rs = st.executeQuery();

				if (rs.next()) {
					System.out.println("Student found: " + rs.getString(1));
				}
				else {
					System.out.println("Student NOT found so may be Faculty or Public Visitor");
					// A login with no student row counts as done, so only names found in students
					// are held to the assessment check below.
					assessmentDone = true;
				}

				rs.close();
				st.close();

				st = conn.prepareStatement("SELECT content_pre.student_id FROM content_pre, attitude_pre, students WHERE attitude_pre.student_id=students.id and content_pre.student_id=students.id and LOWER(login)=?");
				st.setString(1, user);
				rs = st.executeQuery();

				// This can only raise the result to true. For example, a student with a
				// content_pre row but no attitude_pre row gets no join result here and, having
				// been found above, leaves the method with false.
				if (rs.next()) {
					System.out.println("Student Assessment found: " + rs.getString(1));
					assessmentDone = true;
				} else {
					System.out.println("Student Assessment NOT found ");
				}

				// Close the result set and statement
				rs.close();
				st.close();
			}
			catch (SQLException se) {
				System.out.println("Query failed: print out a stack trace and exit.");
				se.printStackTrace ();
				// Resets the result even if the first query had already set it to true.
				assessmentDone = false;
			}
		}

		try {
			conn.close();
		} catch (SQLException | NullPointerException exception) {
		}

		return assessmentDone;
	}
}
