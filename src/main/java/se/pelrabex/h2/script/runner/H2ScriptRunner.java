package se.pelrabex.h2.script.runner;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;

import org.h2.tools.Script;

public class H2ScriptRunner {
	
	/**
	 * Writes an SQL script of the H2 database at the given path to a new temporary file.
	 * @param pathToDBFile absolute path of the database
	 * @return path of the temporary file holding the script
	 * @throws IOException if the path is relative or the temporary file can't be written
	 * @throws SQLException if the script can't be extracted from the database
	 */
	public Path runScript(Path pathToDBFile) throws IOException, SQLException {
		// Rejecting relative paths keeps the URL independent of the working directory.
		if(!pathToDBFile.isAbsolute())
			throw new IOException("Could not find specified path because it is a relative path: " + pathToDBFile.toString());
		
		Path tmpFilePath = Files.createTempFile("h2script", "sql");
		OutputStream outputStream = Files.newOutputStream(tmpFilePath);
		
		// The path becomes an embedded H2 URL, opening the database file directly.
		String url = "jdbc:h2:" + pathToDBFile.toString();
		try {
			Script.execute(url, "example_user", "PASSWORD_PLACEHOLDER", outputStream);
		} catch(SQLException e) {
			outputStream.close();
			Files.delete(tmpFilePath);
			throw e;
		}
		outputStream.close();
		// The returned file is not deleted here; the caller must remove it.
		return tmpFilePath;
		
		
		
	}
	

}
