/*
 * Splits one byte message into ShortMsg pieces that each fit GlobalVar.GetPageSpaceAscii() bytes,
 * storing them in NewMsg and counting them in Count. Each full piece ends with the
 * GetWithNextPage() marker, and each piece after the first starts with the GetWithPrevPage()
 * marker. CutWithPageIndex also leaves 7 leading bytes in every split piece, which AddPageIndex
 * then fills with an "(nn/mm)" label; CutWithoutPageIndex packs text from byte 0. When a full
 * piece holds an odd number of high-bit bytes, its last text byte moves to the next piece.
 * Construct with the message, call one cut method, then read the pieces through the index getters.
 */
package VelnoRo;

public class LongMsgCut
{
	private int OldMsgLen;
	private byte[] OldMsgContent;

	/**
	 * Holds the pieces in slots 0..Count-1 and has room for 100; each loop pass raises Count
	 * before it fills NewMsg[Count-1].
	 */
	private ShortMsg[] NewMsg;
	private int Count;

	public LongMsgCut(int MsgLen,byte[] MsgContent)
	{
		NewMsg=new ShortMsg[100];
		Count=0;
		OldMsgLen=MsgLen;
		OldMsgContent=MsgContent;
	}

	public int GetNewMsgCount()
	{
		return Count;
	}

	/**
	 * An index outside 0..Count-1 gives null here, and -1 from the length and format getters,
	 * instead of throwing.
	 */
	public byte[] GetNewMsgContent(int index)
	{
		if(index>=0&&index<Count)
			return NewMsg[index].GetMsgContent();
		return null;
	}

	public int GetNewMsgLen(int index)
	{
		if(index>=0&&index<Count)
			return NewMsg[index].GetMsgLen();
		return -1;
	}

	public int GetNewMsgFormat(int index)
	{
		if(index>=0&&index<Count)
			return NewMsg[index].GetMsgFormat();
		return -1;
	}

	/**
	 * Returns -1 and builds nothing when OldMsgLen differs from the content length or the two
	 * markers together exceed one page, and 0 otherwise. A split piece is laid out as 7 reserved
	 * bytes, then the previous marker (after the first piece), then text, then the next marker
	 * (before the last piece).
	 */
	public int CutWithPageIndex()
	{
		if(OldMsgLen!=OldMsgContent.length)
			return -1;

		byte[] WithPrevPage=GlobalVar.GetWithPrevPage().getBytes();
		byte[] WithNextPage=GlobalVar.GetWithNextPage().getBytes();

		int nPrevLen=WithPrevPage.length;
		int nNextLen=WithNextPage.length;

		if(nPrevLen+nNextLen>GlobalVar.GetPageSpaceAscii())
			return -1;

		int index=0;
		int i;
		// Each pass builds one piece; index is the next unread byte of OldMsgContent.
		for(;;)
		{
			Count++;
			// Once Count would pass GetMaxPage() the loop ends, the bytes from index onward stay
			// uncut, and the method still returns 0.
			if(Count>GlobalVar.GetMaxPage())
			{
				Count--;
				break;
			}

			byte [] Content;
			if(Count==1)
			{
				// A message that fits one page becomes the only piece unchanged, with no reserved
				// bytes and no markers; AddPageIndex leaves it alone because Count is 1.
				if(OldMsgLen<=GlobalVar.GetPageSpaceAscii())
				{
					NewMsg[Count-1]=new ShortMsg();
					NewMsg[Count-1].SetMsgContent(OldMsgContent);
					index+=OldMsgLen;
					NewMsg[Count-1].SetMsgLen(OldMsgLen);
					NewMsg[Count-1].SetMsgFormat(
							ScanContent(NewMsg[Count-1].GetMsgContent()));

					break;
				}
				else if(OldMsgLen>GlobalVar.GetPageSpaceAscii())
				{
					Content=new byte[GlobalVar.GetPageSpaceAscii()];

					// Text fills positions 7 up to PageSpace-nNextLen-1 and leaves the tail for
					// the marker: with PageSpace 70 and a 4-byte marker, 59 bytes go to 7..65 and
					// the marker to 66..69.
					for(i=0;i<GlobalVar.GetPageSpaceAscii()-nNextLen-7;i++)
					{
						Content[7+i]=OldMsgContent[index];
						index++;
					}

					// With an odd high-bit count the last text byte is handed to the next piece:
					// in the 70/4 case the marker is written over 65..68, only the first 69 bytes
					// are kept, and index steps back so the byte from slot 65 starts the next
					// piece.
					if(GetNonAsciiCount(Content)%2!=0)
					{
						index--;

						NewMsg[Count-1]=new ShortMsg();

						for(i=0;i<nNextLen;i++)
							Content[GlobalVar.GetPageSpaceAscii()-nNextLen-1+i]=
									WithNextPage[i];

						byte[] ContentCopy=new byte
								[GlobalVar.GetPageSpaceAscii()-1];

						for(i=0;i<GlobalVar.GetPageSpaceAscii()-1;i++)
							ContentCopy[i]=Content[i];

						NewMsg[Count-1].SetMsgContent(ContentCopy);
						NewMsg[Count-1].SetMsgLen(
								GlobalVar.GetPageSpaceAscii()-1);
						NewMsg[Count-1].SetMsgFormat(ScanContent(
								NewMsg[Count-1].GetMsgContent()));
					}
					else
					{
						NewMsg[Count-1]=new ShortMsg();

						for(i=0;i<nNextLen;i++)
							Content[GlobalVar.GetPageSpaceAscii()-nNextLen+i]=
									WithNextPage[i];

						NewMsg[Count-1].SetMsgContent(Content);
						NewMsg[Count-1].SetMsgLen(
								GlobalVar.GetPageSpaceAscii());
						NewMsg[Count-1].SetMsgFormat(ScanContent(
								NewMsg[Count-1].GetMsgContent()));
					}
				}
			}
			else
			{
				// The rest fits after the 7 reserved bytes and the previous marker, so this final
				// piece is sized exactly: 50 bytes left and a 4-byte marker give a 61-byte piece
				// with no next marker.
				if(OldMsgContent.length-index+nPrevLen+7<=
						GlobalVar.GetPageSpaceAscii())
				{
					Content=new byte[OldMsgContent.length-index+
							nPrevLen+7];

					for(i=0;i<nPrevLen;i++)
						Content[7+i]=WithPrevPage[i];

					int CurrentIndex=index;

					for(i=0;i<OldMsgContent.length-CurrentIndex;i++)
					{
						Content[7+nPrevLen+i]=OldMsgContent[index];
						index++;
					}

					NewMsg[Count-1]=new ShortMsg();
					NewMsg[Count-1].SetMsgContent(Content);
					NewMsg[Count-1].SetMsgLen(Content.length);
					NewMsg[Count-1].SetMsgFormat(ScanContent(
							NewMsg[Count-1].GetMsgContent()));

					break;
				}
				else if(OldMsgContent.length-index+nPrevLen+7>
						GlobalVar.GetPageSpaceAscii())
				{
					Content=new byte[GlobalVar.GetPageSpaceAscii()];

					for(i=0;i<nPrevLen;i++)
						Content[7+i]=WithPrevPage[i];

					// A middle piece carries PageSpace-nPrevLen-nNextLen-7 text bytes, e.g.
					// 70-4-4-7=55.
					for(i=0;i<GlobalVar.GetPageSpaceAscii()-nPrevLen-nNextLen-7;i++)
					{
						Content[7+nPrevLen+i]=OldMsgContent[index];
						index++;
					}

					// The same odd-count rule as the first piece applies here, but the count also
					// includes the previous-marker bytes.
					if(GetNonAsciiCount(Content)%2!=0)
					{
						index--;

						NewMsg[Count-1]=new ShortMsg();

						for(i=0;i<nNextLen;i++)
							Content[GlobalVar.GetPageSpaceAscii()-nNextLen-1+i]=
									WithNextPage[i];

						byte[] ContentCopy=new byte
								[GlobalVar.GetPageSpaceAscii()-1];

						for(i=0;i<GlobalVar.GetPageSpaceAscii()-1;i++)
							ContentCopy[i]=Content[i];

						NewMsg[Count-1].SetMsgContent(ContentCopy);
						NewMsg[Count-1].SetMsgLen(
								GlobalVar.GetPageSpaceAscii()-1);
						NewMsg[Count-1].SetMsgFormat(ScanContent(
								NewMsg[Count-1].GetMsgContent()));
					}
					else
					{
						NewMsg[Count-1]=new ShortMsg();

						for(i=0;i<nNextLen;i++)
							Content[GlobalVar.GetPageSpaceAscii()-nNextLen+i]=
									WithNextPage[i];

						NewMsg[Count-1].SetMsgContent(Content);
						NewMsg[Count-1].SetMsgLen(
								GlobalVar.GetPageSpaceAscii());
						NewMsg[Count-1].SetMsgFormat(ScanContent(
								NewMsg[Count-1].GetMsgContent()));
					}
				}
			}
		}

		// Runs after the loop because each label needs the final Count.
		AddPageIndex();

		return 0;
	}

	/**
	 * Splits the same way and returns the same values as CutWithPageIndex, but with no reserved
	 * bytes and no label; the loop stops at 99 pieces instead of GetMaxPage().
	 */
	public int CutWithoutPageIndex()
	{
		if(OldMsgLen!=OldMsgContent.length)
			return -1;

		byte[] WithPrevPage=GlobalVar.GetWithPrevPage().getBytes();
		byte[] WithNextPage=GlobalVar.GetWithNextPage().getBytes();

		int nPrevLen=WithPrevPage.length;
		int nNextLen=WithNextPage.length;

		if(nPrevLen+nNextLen>GlobalVar.GetPageSpaceAscii())
			return -1;

		int index=0;
		int i;

		for(;;)
		{
			Count++;
			if(Count>=100)
			{
				Count--;
				break;
			}

			byte [] Content;
			if(Count==1)
			{
				if(OldMsgLen<=GlobalVar.GetPageSpaceAscii())
				{
					NewMsg[Count-1]=new ShortMsg();
					NewMsg[Count-1].SetMsgContent(OldMsgContent);
					index+=OldMsgLen;
					NewMsg[Count-1].SetMsgLen(OldMsgLen);
					NewMsg[Count-1].SetMsgFormat(
							ScanContent(NewMsg[Count-1].GetMsgContent()));

					break;
				}
				else if(OldMsgLen>GlobalVar.GetPageSpaceAscii())
				{
					Content=new byte[GlobalVar.GetPageSpaceAscii()];

					// With no reserved bytes, the first piece carries PageSpace-nNextLen text
					// bytes, e.g. 66 for a page of 70 and a 4-byte marker.
					for(i=0;i<GlobalVar.GetPageSpaceAscii()-nNextLen;i++)
					{
						Content[i]=OldMsgContent[index];
						index++;
					}

					if(GetNonAsciiCount(Content)%2!=0)
					{
						index--;

						NewMsg[Count-1]=new ShortMsg();

						for(i=0;i<nNextLen;i++)
							Content[GlobalVar.GetPageSpaceAscii()-nNextLen-1+i]=
									WithNextPage[i];

						byte[] ContentCopy=new byte
								[GlobalVar.GetPageSpaceAscii()-1];

						for(i=0;i<GlobalVar.GetPageSpaceAscii()-1;i++)
							ContentCopy[i]=Content[i];

						NewMsg[Count-1].SetMsgContent(ContentCopy);
						NewMsg[Count-1].SetMsgLen(
								GlobalVar.GetPageSpaceAscii()-1);
						NewMsg[Count-1].SetMsgFormat(ScanContent(
								NewMsg[Count-1].GetMsgContent()));
					}
					else
					{
						NewMsg[Count-1]=new ShortMsg();

						for(i=0;i<nNextLen;i++)
							Content[GlobalVar.GetPageSpaceAscii()-nNextLen+i]=
									WithNextPage[i];

						NewMsg[Count-1].SetMsgContent(Content);
						NewMsg[Count-1].SetMsgLen(
								GlobalVar.GetPageSpaceAscii());
						NewMsg[Count-1].SetMsgFormat(ScanContent(
								NewMsg[Count-1].GetMsgContent()));
					}
				}
			}
			else
			{
				if(OldMsgContent.length-index+nPrevLen>
						GlobalVar.GetPageSpaceAscii())
				{
					Content=new byte[GlobalVar.GetPageSpaceAscii()];

					for(i=0;i<nPrevLen;i++)
						Content[i]=WithPrevPage[i];

					for(i=0;i<GlobalVar.GetPageSpaceAscii()-nPrevLen-nNextLen;i++)
					{
						Content[nPrevLen+i]=OldMsgContent[index];
						index++;
					}

					if(GetNonAsciiCount(Content)%2!=0)
					{
						index--;

						NewMsg[Count-1]=new ShortMsg();

						for(i=0;i<nNextLen;i++)
							Content[GlobalVar.GetPageSpaceAscii()-nNextLen-1+i]=
									WithNextPage[i];

						byte[] ContentCopy=new byte
								[GlobalVar.GetPageSpaceAscii()-1];

						for(i=0;i<GlobalVar.GetPageSpaceAscii()-1;i++)
							ContentCopy[i]=Content[i];

						NewMsg[Count-1].SetMsgContent(ContentCopy);
						NewMsg[Count-1].SetMsgLen(
								GlobalVar.GetPageSpaceAscii()-1);
						NewMsg[Count-1].SetMsgFormat(ScanContent(
								NewMsg[Count-1].GetMsgContent()));
					}
					else
					{
						NewMsg[Count-1]=new ShortMsg();

						for(i=0;i<nNextLen;i++)
							Content[GlobalVar.GetPageSpaceAscii()-nNextLen+i]=
									WithNextPage[i];

						NewMsg[Count-1].SetMsgContent(Content);
						NewMsg[Count-1].SetMsgLen(
								GlobalVar.GetPageSpaceAscii());
						NewMsg[Count-1].SetMsgFormat(ScanContent(
								NewMsg[Count-1].GetMsgContent()));
					}
				}
				else if(OldMsgContent.length-index+nPrevLen<=
						GlobalVar.GetPageSpaceAscii())
				{
					Content=new byte[OldMsgContent.length-index+nPrevLen];

					for(i=0;i<nPrevLen;i++)
						Content[i]=WithPrevPage[i];

					int CurrentIndex=index;

					for(i=0;i<OldMsgContent.length-CurrentIndex;i++)
					{
						Content[nPrevLen+i]=OldMsgContent[index];
						index++;
					}

					NewMsg[Count-1]=new ShortMsg();
					NewMsg[Count-1].SetMsgContent(Content);
					NewMsg[Count-1].SetMsgLen(Content.length);
					NewMsg[Count-1].SetMsgFormat(ScanContent(
							NewMsg[Count-1].GetMsgContent()));

					break;
				}
			}
		}

		return 0;
	}

	/**
	 * Overwrites the first bytes of each piece's content with "(i/Count)", which relies on the 7
	 * bytes CutWithPageIndex reserved; a single piece gets no label.
	 */
	private void AddPageIndex()
	{
		if(Count==1)
			return;

		for(int i=0;i<Count;i++)
		{
			byte[] tmp=NewMsg[i].GetMsgContent();
			// Piece 2 of 3 gives "(02/03)", which is exactly 7 bytes while both numbers stay at
			// two digits.
			byte[] PageIndex=("("+PageIndexToString(i+1)+"/"+
					PageIndexToString(Count)+")").getBytes();

			for(int j=0;j<PageIndex.length;j++)
				tmp[j]=PageIndex[j];

			NewMsg[i].SetMsgContent(tmp);
		}
	}

	/**
	 * Pads 0..9 to two digits so every label has the same width; a value above 99 or below 0 gives
	 * an empty string.
	 */
	private String PageIndexToString(int index)
	{
		String str="";
		if(index>99||index<0)
			return "";

		String tmp=Integer.toString(index);
		if(tmp.length()==1)
			str+="0"+tmp;
		else
			str=tmp;

		return str;
	}

	/**
	 * Gives the piece's MsgFormat: 15 as soon as any byte is negative as a Java byte (0x80-0xFF),
	 * and 0 when no byte is.
	 */
	private int ScanContent(byte[] Content)
	{
		for(int i=0;i<Content.length;i++)
		{
			if(Content[i]>127||Content[i]<0)
				return 15;
		}

		return 0;
	}

	/**
	 * Counts over the whole array, so marker bytes are included; slots still zero add nothing.
	 */
	private int GetNonAsciiCount(byte[] Content)
	{
		int total=0;
		for(int i=0;i<Content.length;i++)
		{
			if(Content[i]>127||Content[i]<0)
				total++;
		}

		return total;
	}
}
