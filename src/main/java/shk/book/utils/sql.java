/*
 * Holds one static MySQL connection and wraps it in helpers that build SQL strings and run them.
 * Each query helper first reconnects when no connection object is held, using credentials from the
 * main plugin class. A fresh connection creates and seeds the configured table when it is absent.
 * Errors are caught and either logged to the console or turned into fallback results such as null,
 * false, 0, "" or a message string.
 */
package shk.book.utils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

import shk.book.main.Updatesbook;

public class sql {

	/**
	 * Shared by every method; null means not connected, and the private disconnect always resets
	 * it to null.
	 */
	private static Connection con;

	public static Connection getConnection() {
		return con;
	}

	public static void setConnection(String host, String user, String password, String database, String port) {
		// Returns silently when any credential is null; connect already rejects empty ones before
		// calling here.
		if ((host == null) || (user == null) || (password == null) || (database == null))
			return;

		if (isConnected()) {
			return;
		} else {
			disconnect(false);
			try {

				// autoReconnect lets the driver reopen a dropped link, and the charset options
				// keep text as UTF-8.
				con = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database
						+ "?autoReconnect=true&useUnicode=true&characterEncoding=utf-8", user, password);
				
				Bukkit.getConsoleSender().sendMessage("§a[SQL]§b MySQL connected!");
				// Runs right after connecting so a new database gets the table and one test row at
				// pos 1.
				createTable();

			} catch (Exception e) {
				Bukkit.getConsoleSender().sendMessage("§a[SQL] §eMySQL Error while connecting: §c" + e.getMessage());
			}
		}
	}

	public static void connect() {
		connect(true);
	}

	/**
	 * With message false, update and query can call this on every use without logging when already
	 * connected.
	 */
	private static void connect(boolean message) {
		String host = Updatesbook.host;
		String user =  Updatesbook.user;
		String password = Updatesbook.password;
		String database = Updatesbook.database;
		String port = "3306";

		if (isConnected()) {
			if (message)
				Bukkit.getConsoleSender().sendMessage("§a[SQL] §bMySQL error: aulready conneted!");
		} else if (host.equalsIgnoreCase("")) {
			Bukkit.getConsoleSender().sendMessage("§a[SQL] §bMySQL error: unknown host!");
		} else if (user.equalsIgnoreCase("")) {
			Bukkit.getConsoleSender().sendMessage("§a[SQL] §bMySQL error: unknown user!");
		} else if (password.equalsIgnoreCase("")) {
			Bukkit.getConsoleSender().sendMessage("§a[SQL] §bMySQL error: unknown pass!");
		} else if (database.equalsIgnoreCase("")) {
			Bukkit.getConsoleSender().sendMessage("§a[SQL] §bMySQL error: unknown db!");
		} else if (port.equalsIgnoreCase("")) {
			Bukkit.getConsoleSender().sendMessage("§a[SQL] §bMySQL error: unknown port!");
		} else {
			setConnection(host, user, password, database, port);
		}
	}

	public static void disconnect() {
		if (!isConnected())
			return;

		disconnect(true);
	}

	private static void disconnect(boolean message) {
		try {

			if (isConnected()) {
				getConnection().close();
				Bukkit.getConsoleSender().sendMessage("§b[SQL] §bMySQL disconnected!");
			} else if (message) {
				Bukkit.getConsoleSender().sendMessage("§b[SQL] §bMySQL unknown: no connection!");
			}
		} catch (Exception e) {
			if (message)
				Bukkit.getConsoleSender().sendMessage("§b[SQL] §bMySQL error while disconnecting: " + e.getMessage());
		}
		// Cleared even when close throws, so isConnected reports false afterwards.
		con = null;
	}

	public static void reconnect() {
		if (!isConnected()) {
			connect();
		} else {
			disconnect();
			connect();
		}
	}

	/**
	 * Checks only that a connection object is held, not that it is still open.
	 */
	public static boolean isConnected() {
		if (getConnection() != null)
			return true;
		return false;
	}

	private static void createTable() {
		if (!tableExists(Updatesbook.table)) {			 
			// Columns pos and updates are the ones getUpdate reads.
			update("CREATE TABLE IF NOT EXISTS " + Updatesbook.table + " (pos int, updates text)");
			update("INSERT INTO `" + Updatesbook.table + "`(`pos`, `updates`) VALUES (1, 'It is a test sql message')");
		}

	}

	// Wraps a value in single quotes, escaping characters that would end the literal
	private static String quote(Object value) {
		// Example: it's becomes 'it''s', and each backslash is doubled.
		return "'" + String.valueOf(value).replace("\\", "\\\\").replace("'", "''") + "'";
	}

	public static void set(String selected, Object object, String column, String logic_gate, String text,
			String table) {
		if (!isConnected())
			reconnect();
		if (object != null)
			object = quote(object);
		if (text != null)
			text = quote(text);

		// Only the value and text are quoted; names and logic_gate go in as given. For example,
		// set("updates","hi","pos","=","1","t") runs UPDATE t SET updates='hi' WHERE pos='1'. A
		// null object becomes the word null in the statement.
		update("UPDATE " + table + " SET " + selected + "=" + object + " WHERE " + column + logic_gate + text);
	}
	
	
    /**
     * Counts rows by stepping through a full SELECT, returning 0 for a null table or on any error;
     * unlike the other helpers it is an instance method.
     */
    public int countRows(String table) {
        int rows = 0;
        
		if (!isConnected())
			reconnect();

        if (table == null)
            return rows;

        try (ResultSet rs = query("SELECT * FROM " + table)) {
            while(rs.next())
                rows++;
        } catch (Exception e) {}

        return rows;
    }
	/**
	 * Returns the updates text for the row with that pos, or a fixed message string instead of
	 * throwing. Callers cannot tell a message from real text.
	 */
	public static String getUpdate(int pos) {
		if (!isConnected())
			reconnect();
		
		String table = Updatesbook.table;

		if (table == null)
		return "The name of the table is wrong.";	
		if (!tableExists(table)) 
		return "There is no table called " + table;
		
		
		
		// pos is an int, so it is inserted unquoted.
		try (ResultSet rs = query("SELECT * FROM " + table + " WHERE pos=" + pos)) {
			if (rs.next())
			return rs.getString("updates");
		} catch (Exception e) {
			// Also reached when query returned null, since rs.next() then throws inside the try.
			return "Soomething went wrong";	
		}	
		// Reached when no row has that pos.
		return "Soomething went wrong";
	}

	public static Object get(String selected, String column, String logic_gate, String text, String table) {
		if (!isConnected())
			reconnect();
		if (text != null)
			text = quote(text);
		// Returns "" rather than null when no row matches or the query fails.
		try (ResultSet rs = query("SELECT * FROM " + table + " WHERE " + column + logic_gate + text)) {
			if (rs.next())
				return (rs.getObject(selected));
		} catch (Exception e) {
			return "";
		}
		return "";

	}

	public static void update(String command) {
		if (!isConnected())
			reconnect();
		if (command == null)
			return;

		// The reconnect above has already run, so this normally does nothing and logs nothing.
		connect(false);

		try (Statement st = getConnection().createStatement()) {
			// JDBC timeouts are in seconds, so 172800 is 48 hours.
			st.setQueryTimeout(172800);
			st.executeUpdate(command);
		} catch (Exception e) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "MySQL error: updating value.");
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Command: " + command);
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Error: " + e.getMessage());
		}

	}

	/**
	 * Returns null when the command is null or execution fails. The Statement closes when the caller
	 * closes the returned ResultSet.
	 */
	public static ResultSet query(String command) {
		if (!isConnected())
			reconnect();
		if (command == null)
			return null;

		connect(false);

		ResultSet rs = null;

		try {
			Statement st = getConnection().createStatement();
			try {
				st.setQueryTimeout(172800);
				st.closeOnCompletion();
				rs = st.executeQuery(command);
			} finally {
				// Closes here only when executeQuery threw, since no ResultSet exists then to
				// close it.
				if (rs == null)
					st.close();
			}
		} catch (Exception e) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Command: " + command);
			Bukkit.getConsoleSender().sendMessage("§b[SQL] §bMySQL error: " + e.getMessage());

		}
		return rs;
	}

	public static boolean tableExists(String table) {
		if (!isConnected())
			reconnect();
		if (table == null) {
			return false;
		}

		try {
			Connection connection = getConnection();
			if (connection == null) {
				return false;
			}

			DatabaseMetaData metadata = connection.getMetaData();
			if (metadata == null) {
				return false;
			}

			// The name is a JDBC pattern, so _ or % in it match other characters.
			try (ResultSet rs = metadata.getTables(null, null, table, null)) {
				if (rs.next()) {
					return true;
				}
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean exists(String column, String text, String table) {
		if (!isConnected())
			reconnect();
		if (text != null)
			text = quote(text);

		try (ResultSet rs = query("SELECT * FROM " + table + " WHERE " + column + "=" + text)) {
			// True on the first matching row whose column value is not null; a null ResultSet
			// throws inside the try and yields false.
			while (rs.next()) {
				if (rs.getString(column) != null) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
}
