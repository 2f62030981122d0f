/*
 * Tests GlobalVar setup and logging through InitSMGPAPI. The shipped ./smgpc.ini must load with
 * return 0. Each bad setting, written into a TestIni copy, must give return 1 and its own message.
 * Afterwards smgwapi.log must show only what level filtering and PauseLog let through.
 */
package VelnoRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class GlobalVarTest
{
	@Test
	public void InitReadsTheShippedSettings()
	{
		ErrorCode err=new ErrorCode();
		assertEquals(0,new UserInterface().InitSMGPAPI("smgpc.ini",err));
		assertEquals(0,err.GetErrorCodeValue());
		assertEquals(140,GlobalVar.GetPageSpaceAscii());
		assertEquals("127.0.0.1",GlobalVar.GetServerIp());
	}

	@Test
	public void InitRejectsBadSettings() throws Exception
	{
		// Each row holds a key, a bad value for it and the exact message expected. A non-numeric
		// value such as "x" for SubmitRetry gives the general read failure message, the same one a
		// missing file gives.
		String[][] cases={
			{"ServerIP","127.0.0.256","服务器端IP地址格式错误！"},
			{"ClientIP","127.0.1","客户端IP地址错误！"},
			{"MaxPage","100","MaxPage不能 大于或等于 100！"},
			{"IcpId","123456789","用户名长度错误！"},
			{"ServerPort","0","端口错误！"},
			{"SubmitRetry","x","读配置失败！"}};
		for(String[] c:cases)
		{
			ErrorCode err=new ErrorCode();
			// The key is used as the assertion message, so a failure names the setting that got
			// through.
			assertEquals(c[0],1,GlobalVar.InitSMGPAPI(TestIni.Write(c[0],c[1]),err));
			assertEquals(c[0],c[2],err.GetErrorCodeString());
		}
		ErrorCode err=new ErrorCode();
		assertEquals(1,GlobalVar.InitSMGPAPI("no-such-smgpc.ini",err));
		assertEquals("读配置失败！",err.GetErrorCodeString());
	}

	@Test
	public void LogLevelFiltersAndPauseStopsTheLog() throws Exception
	{
		assertEquals(0,GlobalVar.InitSMGPAPI("smgpc.ini",new ErrorCode()));
		// At level 5, a level-5 line is written and a level-6 line is dropped. After PauseLog even
		// a level-0 line stays out. The exception logged after SetLogLevel(9) must still appear in
		// the file.
		GlobalVar.SetLogLevel(5);
		GlobalVar.WriteSysLog("Test","Level5","written",5);
		GlobalVar.WriteSysLog("Test","Level6","filtered",6);
		GlobalVar.PauseLog();
		GlobalVar.WriteSysLog("Test","Paused","paused",0);
		GlobalVar.SetLogLevel(9);
		GlobalVar.WriteSysLog("Test","Exception",new Exception("boom"),0);

		// ISO-8859-1 maps each byte to one char, so the ASCII markers can be found whatever
		// encoding the rest of the log uses.
		String log=new String(Files.readAllBytes(Paths.get("smgwapi.log")),StandardCharsets.ISO_8859_1);
		assertTrue(log.contains("[Test] [Level5] [written]"));
		assertFalse(log.contains("filtered"));
		assertFalse(log.contains("paused"));
		assertTrue(log.contains("[Test] [Exception] java.lang.Exception: boom"));
	}
}
