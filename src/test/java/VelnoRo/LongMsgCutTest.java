/*
 * Tests LongMsgCut on a 300-byte ASCII text and a 321-byte GB2312 text; the shipped settings cut
 * each into three pages. Join checks every page and rebuilds the text from the bytes between its
 * markers, so a test passes only when no byte is lost, doubled or split. The last test loads a
 * MaxPage of 2 through TestIni and checks that a declared length different from the array's length
 * gives -1.
 */
package VelnoRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;

public class LongMsgCutTest
{
	static final String ASCII="0123456789".repeat(30);
	/**
	 * 1 + 4 chars × 2 bytes × 40 = 321 bytes. The leading "a" puts every double-byte character at
	 * an odd offset, so a cut made at an even byte count would land inside one.
	 */
	static final String GB="a"+"短信网关".repeat(40);

	@Before
	public void Init()
	{
		// Reloads the shipped settings before each test, since the MaxPage test leaves the shared
		// GlobalVar holding a limit of 2.
		assertEquals(0,GlobalVar.InitSMGPAPI("smgpc.ini",new ErrorCode()));
	}

	/**
	 * Checks every page's markers, that no page splits a GB2312 character and that its format
	 * says so, and returns the text of the pages joined.
	 */
	static String Join(LongMsgCut cut,int header) throws Exception
	{
		ByteArrayOutputStream all=new ByteArrayOutputStream();
		int n=cut.GetNewMsgCount();
		for(int i=0;i<n;i++)
		{
			byte[] page=cut.GetNewMsgContent(i);
			String text=new String(page,"GB2312");
			assertEquals(page.length,cut.GetNewMsgLen(i));
			// Decoding and re-encoding must give back the same bytes, which fails if a page starts
			// or ends inside a double-byte character.
			assertArrayEquals(page,text.getBytes("GB2312"));
			// Format 15 is expected exactly when the page holds a non-ASCII character, and 0
			// otherwise.
			assertEquals(text.chars().anyMatch(c->c>127)?15:0,cut.GetNewMsgFormat(i));
			// The body lies after the header and a "<<" on every page but the first, and before a
			// ">>" on every page but the last. For example, page 2 of 3 with a 7-byte header has
			// its body from byte 9 to length−2.
			int from=header+(i>0?2:0);
			int to=page.length-(i<n-1?2:0);
			assertEquals(i>0?"<<":"",new String(page,header,from-header));
			assertEquals(i<n-1?">>":"",new String(page,to,page.length-to));
			all.write(page,from,to-from);
		}
		return new String(all.toByteArray(),"GB2312");
	}

	@Test
	public void CutWithPageIndexHeadsEveryPage() throws Exception
	{
		for(String text:new String[] {ASCII,GB})
		{
			byte[] bytes=text.getBytes("GB2312");
			LongMsgCut cut=new LongMsgCut(bytes.length,bytes);
			assertEquals(0,cut.CutWithPageIndex());
			// Both texts give three pages, and the index "(0i/03)" fills the first 7 bytes of
			// each.
			assertEquals(3,cut.GetNewMsgCount());
			for(int i=0;i<3;i++)
				assertEquals("(0"+(i+1)+"/03)",new String(cut.GetNewMsgContent(i),0,7));
			assertEquals(text,Join(cut,7));
		}
	}

	@Test
	public void CutWithoutPageIndexKeepsOnlyTheMarkers() throws Exception
	{
		for(String text:new String[] {ASCII,GB})
		{
			byte[] bytes=text.getBytes("GB2312");
			LongMsgCut cut=new LongMsgCut(bytes.length,bytes);
			assertEquals(0,cut.CutWithoutPageIndex());
			assertEquals(3,cut.GetNewMsgCount());
			assertEquals(text,Join(cut,0));
		}
	}

	@Test
	public void ShortTextIsOnePageAsIs() throws Exception
	{
		byte[] bytes="hello 你好".getBytes("GB2312");
		LongMsgCut cut=new LongMsgCut(bytes.length,bytes);
		assertEquals(0,cut.CutWithPageIndex());
		assertEquals(1,cut.GetNewMsgCount());
		assertArrayEquals(bytes,cut.GetNewMsgContent(0));
		assertEquals(15,cut.GetNewMsgFormat(0));
	}

	@Test
	public void MaxPageDropsTheRestAndALengthMismatchFails() throws Exception
	{
		assertEquals(0,GlobalVar.InitSMGPAPI(TestIni.Write("MaxPage","2"),new ErrorCode()));
		// With MaxPage 2, the 300 bytes give only two pages and the rest of the text is dropped;
		// page 2 still carries "<<" after its index "(02/02)".
		LongMsgCut cut=new LongMsgCut(300,ASCII.getBytes());
		assertEquals(0,cut.CutWithPageIndex());
		assertEquals(2,cut.GetNewMsgCount());
		assertEquals("(02/02)<<",new String(cut.GetNewMsgContent(1),0,9));

		// A declared length of 299 for a 300-byte array makes both cut methods return -1.
		assertEquals(-1,new LongMsgCut(299,ASCII.getBytes()).CutWithPageIndex());
		assertEquals(-1,new LongMsgCut(299,ASCII.getBytes()).CutWithoutPageIndex());
	}
}
