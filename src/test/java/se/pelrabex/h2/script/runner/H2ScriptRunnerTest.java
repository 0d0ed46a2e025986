/*
 * Tests H2ScriptRunner.runScript against a real H2 file database in a JUnit temporary folder. Each
 * test builds its input path, calls runScript, then checks the returned script file or the
 * exception and leftover files.
 */
package se.pelrabex.h2.script.runner;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class H2ScriptRunnerTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test
	public void scriptsTableAndRows() throws Exception {
		Path db = folder.getRoot().toPath().resolve("test");
		// The try-with-resources closes the connection before runScript opens the same database.
		try(Connection c = DriverManager.getConnection("jdbc:h2:" + db, "example_user", "PASSWORD_PLACEHOLDER")) {
			c.createStatement().execute("CREATE TABLE PET(NAME VARCHAR); INSERT INTO PET VALUES('Rex')");
		}
		Path out = new H2ScriptRunner().runScript(db);
		String script = new String(Files.readAllBytes(out));
		Files.delete(out);
		assertTrue(script.contains("CREATE CACHED TABLE PUBLIC.PET("));
		assertTrue(script.contains("'Rex'"));
	}
	
	@Test(expected = SQLException.class)
	public void deletesScriptOnError() throws Exception {
		// Counts entries in the temporary folder's parent, so any file runScript leaves there
		// after failing would raise the count.
		int files = folder.getRoot().getParentFile().list().length;
		try {
			// Resolving "x" under a regular file gives a path H2 cannot open, which should throw
			// SQLException.
			new H2ScriptRunner().runScript(folder.newFile().toPath().resolve("x"));
		} finally {
			assertTrue(files == folder.getRoot().getParentFile().list().length);
		}
	}
	
	@Test(expected = IOException.class)
	public void rejectsRelativePath() throws Exception {
		// A relative path is rejected with IOException.
		new H2ScriptRunner().runScript(Paths.get("test"));
	}
}
