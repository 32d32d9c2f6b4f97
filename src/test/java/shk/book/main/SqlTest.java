/*
 * Runs the plug-in against a real MariaDB. Before each test it makes the updatesbook_test
 * database, drops the table and recreates the plug-in's user. The tests then check that enabling
 * seeds the table only once, that [sql=N] pages show the rows, that an empty setting is refused,
 * and that the static sql helpers read back what they set.
 */
package shk.book.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import shk.book.utils.sql;

/** Needs MariaDB on 127.0.0.1:3306 with a root that has no password, as .ci/run starts it. */
public class SqlTest extends ServerTest {
	private static final String TABLE = "book_lines";

	@Before
	public void createUserAndDatabase() throws Exception {
		// The URL names no database, so the database can be created first.
		try (Connection root = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?useSSL=false", "root", "")) {
			root.createStatement().execute("CREATE DATABASE IF NOT EXISTS updatesbook_test");
			// The table is dropped each time so that the plug-in seeds it anew.
			root.createStatement().execute("DROP TABLE IF EXISTS updatesbook_test." + TABLE);
			PreparedStatement user = root.prepareStatement("CREATE OR REPLACE USER 'updatesbook'@'%' IDENTIFIED BY ?");
			user.setString(1, "secret");
			user.execute();
			root.createStatement().execute("GRANT ALL ON updatesbook_test.* TO 'updatesbook'@'%'");
		}
	}

	@After
	public void disconnect() {
		// sql keeps its connection in static state, so the connection is closed between tests.
		sql.disconnect();
	}

	private void startOnMariaDB() throws Exception {
		config("sql.host", "127.0.0.1", "sql.user", "updatesbook", "sql.pass", "secret", "sql.db", "updatesbook_test", "sql.table", TABLE,
				"updates", Arrays.asList("[sql=1]", "[sql=2]"));
		start();
	}

	@Test
	public void enablingSeedsTheTableOnceAndPagesShowItsRows() throws Exception {
		startOnMariaDB();
		assertTrue(printed("§a[SQL]§b MySQL connected!"));
		server.command("Steve /updates");
		// Row 1 comes from the seed; row 2 does not exist, so its page shows the fallback text.
		assertEquals(Arrays.asList("It is a test sql message", "Soomething went wrong"), texts("Steve"));
		sql.disconnect();
		// A second start against the same table still leaves one row, so seeding happens only
		// once.
		server.stop();
		start();
		assertEquals(1, new sql().countRows(TABLE));
	}

	@Test
	public void anEmptySettingIsRefused() throws Exception {
		config("sql.user", "", "sql.pass", "secret");
		start();
		assertTrue(printed("§a[SQL] §bMySQL error: unknown user!"));
		assertFalse(sql.isConnected());
	}

	@Test
	public void queriesReadWhatIsSet() throws Exception {
		startOnMariaDB();
		sql.set("updates", "It's new", "pos", "=", "1", TABLE);
		assertEquals("It's new", sql.get("updates", "pos", "=", "1", TABLE));
		assertTrue(sql.exists("pos", "1", TABLE));
		assertFalse(sql.exists("pos", "2", TABLE));
		assertTrue(sql.tableExists(TABLE));
		assertFalse(sql.tableExists("no_such_table"));
		// Every statement the helpers opened must have been closed again.
		assertEquals(0, ((com.mysql.jdbc.Connection) sql.getConnection()).getActiveStatementCount());
	}
}
