/*
 * Lays out text as lines and draws them inside a clipped, bordered box that scrolls vertically in
 * 25 px steps. setText fixes the font, box position and wrap width, and must run before
 * layoutLines or drawText. layoutLines either wraps plain text through wrapText or builds labelled
 * schedule rows, then resets the scroll. drawText paints the lines from scrollY and updates atTop
 * and atBottom, which scroll reads to choose between moving the text and raising a MenuOverlay
 * request.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollTextView
{

    private int editBorder = 0;
    private int editBigBorder = 1;

    //\u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u0430\u044f \u0432\u044b\u0441\u043e\u0442\u0430 \u043e\u0431\u043b\u0430\u0441\u0442\u0438 \u043e\u0442\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u044f \u0442\u0435\u043a\u0441\u0442\u0430
    private int maxHeight = 0;
    //\u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u0430\u044f \u0448\u0438\u0440\u0438\u043d\u0430 \u0441\u0442\u0440\u043e\u043a\u0438
    private int textWidth = 0;
    //\u0432\u044b\u0441\u043e\u0442\u0430 \u043e\u0434\u043d\u043e\u0439 \u0441\u0442\u0440\u043e\u043a\u0438 \u0442\u0435\u043a\u0441\u0442\u0430
    private int fontHeight = 1;

    /**
     * Left margin of the box, set to fontHeight - 1; each line starts 5 px further in.
     */
    private int leftX = 0;
    private int extraSpace = 0;
    private static Font textFont;
    private int gap = 2;
   int width = 0;
   int height = 0;

    private int innerWidth;
    private String[] lines = null;
    /**
     * Per-line x positions, reset by each layout and shifted left by drawText for wide lines while
     * highlightTeams is set.
     */
    private int[] lineX;

   
    private int top = 0;
    /**
     * y of the first line; it starts equal to scrollLimit and falls by 25 for each forward step,
     * so values below scrollLimit mean the text has moved up.
     */
    private int scrollY = 0;
    private int scrollLimit = 0;
    public static boolean atBottom = false;
    public static boolean highlightTeams = false;
    public static boolean splitLabels = false;
    public static boolean atTop = false;
    /**
     * Holds the height of whichever text any view laid out last.
     */
    private static int totalTextHeight = 0;
    private int colonIndex = 0;


    private int padding = 4;     //\u043e\u0442\u0441\u0442\u0443\u043f \u043e\u0442 \u043a\u0440\u0430\u0435\u0432 \u0434\u043b\u044f \u0440\u0430\u0441\u0447\u0435\u0442\u0430 \u043a\u043e\u043b-\u0432\u043e \u0441\u0442\u0440\u043e\u043a
    private int topInset = 5;

    // Sizes the view and lays out the text; a null text re-wraps the current lines.
    public final void setText(String text, int width, int height,int startY)
    {
    	try{
	

        textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        this.width = width;
        // Touch mode reserves 22 px above and three text lines below; otherwise it reserves one
        // line above and two below. Height 320, startY 20 and a 12 px font in touch mode give top
        // 42 and height 242.
        if(AppMidlet.touchEnabled==true)
        {
        	
        this.top = startY + 22;
        this.height=height- top - 3*textFont.getHeight();
        
        }
        else 
        {
            this.top = startY +textFont.getHeight();
        	this.height=height-top -2*textFont.getHeight();
        	
        }
        System.out.println("height = " + height+"startYcord = "+top+"sYcord = "+startY);
        System.out.println("debug # 1 = "+ top);
        fontHeight = textFont.getHeight();

        // The wrap width leaves a font height on each side plus borders and padding: width 240
        // with a 12 px font gives 240 - 24 - 2 - 4 = 210.
        leftX = fontHeight - 1;
        textWidth =  width - ((fontHeight)<<1);
        textWidth -= editBigBorder*2;
        textWidth -= padding;

        maxHeight = height - ((fontHeight)<<1);

        maxHeight -= editBigBorder*2;
        System.out.println("debug # 2");
        // layout content
        if(text != null) { layoutLines(text, false);
        System.out.println("debug # 3");
        }
        else if(this.lines != null) 
        {
            // Without new text, the stored lines are joined with single spaces and wrapped again
            // for the new width.
            String joined ="";
        System.out.println("debug # 4");
            for(int i = 0; i < this.lines.length; ++i) {
                joined = joined + (i > 0 ? " " : "") + this.lines[i];
            }
            System.out.println("debug # 5");
            this.layoutLines(joined, false);
            System.out.println("debug # 6");
        }
        
    	}catch(Exception e){
    		   System.out.println("Exception in SetText = "+e);
    	}

        // Runs even after an exception, so the box width follows the new size; width 240 with
        // leftX 11 gives 218.
        this.innerWidth = width - (leftX << 1);
    }

   // In schedule mode the text holds "~"-separated fields, four per match, shown as labelled rows.
   public final void layoutLines(String text, boolean scheduleMode)
   {

	   
	   if(!scheduleMode)
	   {
		   this.lines = wrapText(text, textFont, textWidth);
	    		  
	   }		
       else
       {
   
    	   String[] fields  =  StringUtils.split(text,"~");   	
    	   // One separator row is added for every four fields, so 8 fields make 10 rows, with
    	   // dashes at indices 4 and 9.
    	   String[] rows= new String [fields.length + fields.length/4];
    	   int fieldIndex = 0;
    	      	   for (int i=0; i<rows.length; i++)
    	   {
    		   int position=i+1;
    		   if(position%5==0)
    		   {
    			   rows[i]="------------------";   			  
    		   }
    		   else
    		   {
    			   // fieldIndex advances only on non-separator rows, so the offsets below read
    			   // each group of four fields as date, time, venue and teams; only the first four
    			   // groups get labels, and other rows stay null.
    			   if(fields[fieldIndex].length()>0)
            	   {
                	   if(i==0|| i==5  || i==10 || i==15  )
                	   {
                    	if(fields[fieldIndex].length()>0){                		
                		rows[i]="Teams= " + fields[fieldIndex+3];
                		
                	   }                          	 
                	 }
                	 
                	   if(i==1 || i==6 || i==11 || i==16)
                	   {   

                		rows[i]="Venue= " +fields[fieldIndex+1];

                    	}
                    else if(i==2 || i==7 || i==12 || i==17)
                    	{   
                		rows[i]="Date = " +fields[fieldIndex-2];
                		
                		}
                    else if(i==3|| i==8 || i==13 || i==18)
                    	{     		
                		rows[i]="Time = " +fields[fieldIndex-2];                		
                		}           	   
               }

    			  
    			   fieldIndex++;
    		   }

    	}
    	// Null rows become empty strings so drawText can call indexOf on every line.
    	this.lines = new String [rows.length];
 for (int i=0; i<this.lines.length; i++)
 { 
   if( rows[i]!=null){	 
	 this.lines[i] = rows[i];
   }else
	 this.lines[i]="";
 }
    	   	
       }
    	this.lineX = new int[this.lines.length];

        for(int i = 0; i < this.lineX.length; ++i)
        {
            this.lineX[i] = this.leftX + 5;
        }

        this.contentHeight = this.lines.length * (this.gap + textFont.getHeight());
        // scrolling reads this height, and a schedule page is not wrapped
        totalTextHeight = this.contentHeight;
        // Both scroll values restart at the first line's position: top 42, leftX 11 and topInset 5
        // give 58.
        this.scrollLimit = this.scrollY = this.top + this.leftX + this.topInset;

    }
    
    private int contentHeight = 0;

    
    /**
     * Only the sign of amount matters. Backward, the text moves down until scrollY is back at
     * scrollLimit, after which prevRequested is set; forward, it moves up while drawText last
     * found text below the box.
     */
    private void scroll(int amount) {
    	System.out.println("selectionReset debug writeString");
        if(amount < 0) {
        	System.out.println("Up key = "+scrollY);
            if(this.scrollY < this.scrollLimit) { this.scrollY += 25; } 
            	else 
            {
            	MenuOverlay.prevRequested =true;
            }
        } else if(amount > 0) {
        	System.out.println("down key = "+ScrollTextView.atBottom);
            if(atBottom) { this.scrollY -= 25; }
            else 
            {
            	MenuOverlay.nextRequested =true;
                System.out.println("bottom debug 4");
            }
        }
    }

    // Splits text into lines that fit the width; a word starting with '#' forces a line break.
    public static String[] wrapText(String para, Font parafont, int width)
    {

		 String flag = "";
		 String tag = "#";
    	width -=5;
    	Vector lines = new Vector();
		StringBuffer currentLine = new StringBuffer();
		int index = 0;
		int next = para.indexOf(' ');
		if(next == -1)
		{
			next = para.length();
		}
		int lineWidth = 0;
		int spaceWidth = parafont.stringWidth(" ");
		while( next != -1 )
		{
			String word = para.substring( index, next );
			// flag is the first character of the next word and is read only when at least three
			// characters follow the space, so a '#' near the end of para stays as text.
			if(next < (para.length() - 3))
			{
				flag = para.substring(next + 1,next + 2);
			}
			else
			{
				flag = "";
			}
			int wordWidth = parafont.stringWidth( word );
			lineWidth += wordWidth;
			if(currentLine.length() > 0)
			{
				lineWidth += spaceWidth;
			}
			// A line is flushed when the word would overflow a non-empty line or when the next
			// word starts with '#'; in "ab cd #ef" the '#' seen after "cd" ends the line "ab cd",
			// and "ef" starts the next one.
			if((currentLine.length() > 0 && lineWidth > width) || (tag.equalsIgnoreCase(flag)) )
			{
				if( tag.equalsIgnoreCase(flag) )
				{
					// a word that does not fit goes on the next line, the last one before the break
					if( currentLine.length() > 0 && lineWidth > width )
					{
						lines.addElement( currentLine.toString() );
						currentLine.setLength( 0 );
					}
					else if( currentLine.length() > 0 )
					{
						currentLine.append( ' ' );
					}
					currentLine.append(word);
				}
				lines.addElement( currentLine.toString() );
				currentLine.setLength( 0 );
				if(!tag.equalsIgnoreCase(flag))
				{
					currentLine.append( word );
				}
				// The new line's width starts with the word carried over; after a break it is empty.
				lineWidth = tag.equalsIgnoreCase(flag) ? 0 : wordWidth;
			}
			else
			{
				if( currentLine.length() > 0 )
				{
					currentLine.append( ' ' );
				}
				currentLine.append( word );
			}

			if(next == para.length())
			{
				break;
			}
			else
			{
				if(tag.equalsIgnoreCase(flag))
				{
					// After a forced break the index skips both the space and the '#', so the
					// marker is not printed.
					index = next + 2;
				}
				else
				{
					index = next + 1;
				}
				next = para.indexOf(' ', index);
				if(next == -1)
				{
					next = para.length();
				}

			}

		}

		if(currentLine.length() > 0)
		{
		  lines.addElement(currentLine.toString());
		}
		    String[] wrapped = new String[lines.size()];
		    lines.copyInto(wrapped);

		    // Reads the static textFont, so setText must have run once before this is called, even
		    // from outside the class.
		    totalTextHeight =wrapped.length*(textFont.getHeight()+2);



         return wrapped;

        }

	public final void drawText(Graphics g) {
		g.setColor(MainCanvas.backgroundColor);
		g.fillRect(0, top, width, height);
		g.setColor(0);
		g.drawRect(leftX, top, innerWidth, height);
		g.setColor(0);
		g.setFont(textFont);
		int curY = scrollY;
		g.setClip(leftX, top, innerWidth, height);
		// draw text
		if (lines != null) {
			for (int i = 0; i < lines.length; ++i) {
				// A line under five characters throws inside substring and keeps the previous
				// colour and font.
				if (highlightTeams == true)
				{
					try
					{	
					if(lines[i].substring(0, 5).equals("Teams"))
					{
					g.setFont(Font.getDefaultFont());
					g.setColor(255, 0, 0);				
					}
					else
					{
						g.setColor(0);
						 g.setFont(textFont);

					}
					}catch (StringIndexOutOfBoundsException e)
					{					
					}	
				}
				// With splitLabels set, the text through the first colon is drawn in colour 13209
				// and the rest follows in black, offset by the label's width.
				colonIndex=lines[i].indexOf (":") ;
				if(colonIndex!=-1 && splitLabels)
				{
			      String label = lines[i].substring(0,colonIndex +1);
			      int labelWidth = textFont.stringWidth(label);
			      String text = lines[i].substring(colonIndex+1,lines[i].length());		
				  g.setColor(13209);
			      g.drawString(label,lineX[i], curY,Graphics.LEFT | Graphics.TOP);				
			      g.setColor(0);
			      g.drawString(text,lineX[i] + labelWidth, curY,Graphics.LEFT | Graphics.TOP);	
				  g.setColor(0);

				}
				else
				{
				g.drawString(lines[i], lineX[i], curY, Graphics.LEFT
                        | Graphics.TOP);
				}
				curY += textFont.getHeight() + 2;

				// lines wider than the view scroll sideways while highlighting is on
				int lineWidth = textFont.stringWidth(lines[i]);
				if ((lineWidth > textWidth) && (highlightTeams)) {
					// Moves 2 px per paint; once the line is entirely off the left edge, it
					// restarts at x 15.
					lineX[i] -= 2;
					if (lineX[i] < (lineWidth*(-1))) {
						lineX[i] = 15;
					}

				}
			}
						
							MenuOverlay.draw(1,g);

				g.setClip(0, 0, AppScreen.width, AppScreen.height);
				
				 // set while the text has been scrolled down from its start
				 if (scrollY < scrollLimit)
					  {
					   atTop = true;
					  }
				 else	
					 atTop = false;

			      // set while text remains below the visible area
			      if ((scrollY +totalTextHeight+ 140) > (scrollLimit + height))
					  {
			    	  atBottom = true;
					  }
				    else
				    {
				    	atBottom = false;
				    }
		}
				    	
	}

	public final void handleKey(int keyCode) {
		switch (keyCode) {
		// down
		case -2:
			scroll( 25);
			break;
		// up
		case -1:
			scroll( -25);
			break;
		}
		System.out.println("TempYcord  = " + scrollY + "height = " + height+"iTextHeight = "+totalTextHeight);
	}

}
