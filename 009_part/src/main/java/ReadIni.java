/*
 * Reads a text file from a URL and splits each line at commas into max fields. load opens the URL
 * twice, since counting lines consumes the stream, then fills strings with one max-length array
 * per line and returns 1, or 0 if opening fails.
 */
import java.applet.Applet;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Funcao para ler arquivos com linhas no formato: xxxxx, yyyyy, zzzzz, ...
 */
class ReadIni extends Applet
{
	InputStream is;
	DataInputStream dis;
	URL url;
	int lines;
	String strings[][];
	
	/**
	 * Fields keep the line's length, padded with spaces; once j reaches max-1, later commas are
	 * dropped and their text joins the last field, so max=2 on "a,b,c" gives "a    " and "bc   ".
	 */
	public void splitLine(String line,String c[],int max)
	{
		int len=line.length(),ind=0,i,j;
		char str[]=new char[len];
		for(i=0;i<max;i++)
			c[i]="";

		for(i=0;i<len;i++)
			str[i]=' ';
		
		for(i=0,j=0;i<len;i++)
			{
			char x=line.charAt(i);
			if(x==',')
				{
				c[j]=new String(str);
				if(j<(max-1))
					{
					j++;
					ind=0;
					str=new char[len];
					for(int jk=0;jk<len;jk++)
						str[jk]=' ';
					}
				}
			else
				{
				str[ind]=x;
				ind++;
				}
			c[j]=new String(str);
			}
	}
	
	public String readLine()
		{
		String f="";
		
		if(is==null) return null;
		
		try
			{
			f=dis.readLine();
			}
		catch (IOException e)
			{
			return null;
			}
		
		// Reaching end of file closes the stream.
		if(f==null && is!=null) closeStream();
		
		return f;
		}
	
	public int load(int max,URL u)
	{
	int j;
	
		open(u);
		if(is==null) return 0;
		lines=countLines();
		closeStream();

		open(u);
		if(is==null) return 0;
		
		strings=new String[lines][];
		
		for(j=0;j<lines;j++) strings[j]=new String[max];
		
		String cc[];

		for(int m=0;m<lines;m++)
			{
			cc=strings[m];
			splitLine(readLine(),cc,max);
			}

		closeStream();

		return 1;
	}

	public int countLines()
		{
		int i=0;
		while(readLine()!=null) i++;
		 
		return i;
		}
	
	ReadIni(URL u)
		{
		}	
	
	public void open(URL u)
		{
		try
			{
			is=u.openStream();
			dis=new DataInputStream(is);
			}
		catch (IOException e) 
			{
			is=null;
			return;
			}
		}

	public void closeStream()
		{
		if(is!=null)
			{
			try
				{
				is.close();
				}
			catch (IOException e) 
				{
				return;
				}
			}
		}
}
