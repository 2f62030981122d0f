/*
 * Builds a temporary copy of ./smgpc.ini for a test and returns its path for InitSMGPAPI. Each
 * given key's whole line becomes key=value, and every other line is kept.
 */
package VelnoRo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Writes a copy of ./smgpc.ini with the given keys set, for tests. */
class TestIni
{
	static String Write(String... keyValues) throws Exception
	{
		List<String> lines=new ArrayList<String>();
		// ISO-8859-1 on both read and write carries every byte through unchanged, whatever
		// encoding the file's comments use.
		for(String line:Files.readAllLines(Paths.get("smgpc.ini"),StandardCharsets.ISO_8859_1))
		{
			// keyValues is read as key, value pairs. A line matches only if it starts with the key
			// followed directly by "="; a key not in the file adds no line.
			for(int i=0;i<keyValues.length;i+=2)
			{
				if(line.startsWith(keyValues[i]+"="))
					line=keyValues[i]+"="+keyValues[i+1];
			}
			lines.add(line);
		}
		Path ini=Files.createTempFile("smgpc",".ini");
		ini.toFile().deleteOnExit();
		Files.write(ini,lines,StandardCharsets.ISO_8859_1);
		return ini.toString();
	}
}
