/*
 * Static string helpers for re-encoding text between charsets, literal substring replacement,
 * comma grouping and comma removal in number strings, splitting into Vectors and spelling amounts
 * out through fixed digit tables. replace is the shared primitive that fromFilter, toHtml and
 * toText chain calls to, and doubleToChinese splits an integer part into groups of four that
 * fourdigit renders. Many helpers hand null or blank input straight back, while convert, Convert,
 * unConvert and Decode report failures by printing the exception and returning the four-letter
 * text "null". Instances keep no state: the constructors run convert and drop its result.
 */
package com.wellebex.jres.common.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Vector;

public class StringFormat {
	
    public static final long serialVersionUID = 1L;
	
	/**
	 * Construction only runs convert; its result is discarded and no field keeps it, so the object
	 * carries nothing.
	 */
	public StringFormat(String str,String oldCodeSet,String newCodeSet) {
		convert(str,oldCodeSet,newCodeSet);
	}
	public StringFormat(String str){
		convert(str, "", "ISO-8859-1");
	}

	/**
	 * Trims str, encodes it with oldCodeSet and decodes those bytes as newCodeSet; an unknown
	 * charset name prints the exception and yields the text "null", not a null reference, while a
	 * null str throws NullPointerException because only UnsupportedEncodingException is caught.
	 */
	public String convert(String str,String oldCodeSet,String newCodeSet) {
		try {
            str = new String(str.trim().getBytes(oldCodeSet), newCodeSet);
		} catch (UnsupportedEncodingException e) {
			System.out.println(e.toString());
			return "null";
		}
		return str;
	}

	/**
	 * Null or blank input is returned as given, untrimmed; otherwise the re-encoded text has every
	 * line feed and carriage return turned into a space, so the result is a single line.
	 */
	public static String Convert(String str) {
		if (str == null || str.trim().equals("")){
			return str;
		}
		try {
            str = new String(str.trim().getBytes(""), "ISO-8859-1");			
            str=str.replace('\n',' ');
            str=str.replace('\r',' ');
		} catch (UnsupportedEncodingException e) {
			System.out.println(e.toString());
			return "null";
		}
		return str;
	}

    /**
     * Replaces commas and single quotes with substitute characters.
     * @param str
     * @return
     */
    public static String fromFilter(String str) {
        if (str == null || str.trim().equals("")){
            return str;
        }
        try {
            // Commas and single quotes both get the same substitute string, so the result no
            // longer tells which of the two stood at a given place.
            str = replace(str, ",", "\ufffd\ufffd");
            str = replace(str, "'", "\ufffd\ufffd");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
        }
        return str;

    }

	/**
	 * Byte step in the opposite direction to Convert, without its blank check or line-break
	 * handling; null input throws NullPointerException, which the catch does not cover.
	 */
	public static String unConvert(String str) {
		try {
            str = new String(str.trim().getBytes("ISO-8859-1"), "");
		} catch (UnsupportedEncodingException e) {
			System.out.println(e.toString());
			return "null";
		}
		return str;
	}

	// replace every occurrence of oldString in source with newString
	public static String replace(String source, String oldString,
			String newString) {
        // Scans left to right with indexOf, copying the text between matches and appending
        // newString in place of each; matches never overlap because the scan resumes after the end
        // of the previous one. Example: replace("a,,b", ",", ";") copies "a", ";", then ";" again,
        // then "b", giving "a;;b". Any exception, such as from a null source, returns source
        // unchanged.
        try {
            StringBuffer output = new StringBuffer();
            int lengthOfSource = source.length();
            int lengthOfOld = oldString.length();

            int posStart = 0; // start of the not yet copied part
            int pos; // position of the next match

            while ((pos = source.indexOf(oldString, posStart)) >= 0) {
                output.append(source.substring(posStart, pos));
                output.append(newString);
                posStart = pos + lengthOfOld;
            }
            if(posStart < lengthOfSource)
                output.append(source.substring(posStart));
            return output.toString();
        } catch(Exception e) {
            return source;
        }
       }

	public static String toHtml(String str) {
        String html = str;
        if (str == null || str.length() == 0) {
            return str;
        }
        // Ampersands are handled before the quote step inserts &quot;, so the inserted entities
        // are not touched by this step; CRLF pairs are folded to LF before the LF step so each
        // pair is handled once.
        html = replace(html, "&", "");
        html = replace(html, "<", "");
        html = replace(html, ">", "");
        html = replace(html, "\r\n", "\n");
        html = replace(html, "\n", "");
        html = replace(html, "\"", "&quot;");
        html = replace(html, " ", "");
        return html;
    }
	
	public static String toText(String str) {
        String text = str;
        if((str==null)|| (str.length()==0)) {
            return str;
        }
        text=replace(text,"", "&");
        text=replace(text,"", "<");
        text=replace(text,"", ">");
        text=replace(text,"\n", "\r\n");
        text=replace(text,"", "\n");
        text=replace(text,"", "\n");
        // Turns &quot; entities back into double quotes, undoing toHtml's quote step.
        text=replace(text,"&quot;", "\"");
        text=replace(text,"", " ");
        return text;
    }
	

	/**
	 * Groups the integer digits in threes with commas and keeps the fraction and a leading minus
	 * sign; a '-' anywhere but the first position returns the input untouched. Example
	 * "-1234567.89": the sign is stripped, pointPos is 7 and the tail ".89", 7 % 3 = 1 puts "1,"
	 * first, the loop adds "234,", and the last three digits "567" plus the tail follow, giving
	 * "-1,234,567.89".
	 */
	public static String formatNumber(String number) {
		String retNumber = "";
		int numLen = number.length();
		int hasNag = number.indexOf("-");
		String absnumber="";
		if (hasNag > 0 ) return number;
		if (hasNag == 0)
			absnumber =	number.substring(1,numLen);   
		else
			absnumber =	number;   
		int pointPos = absnumber.indexOf(".");
		// With no point, or a point at index 0, the whole string counts as the integer part; ".5"
		// therefore gets pointPos 2 and comes back as is.
		if (pointPos <= 0) {
			pointPos = absnumber.length();
		}
		String tailStr = absnumber.substring(pointPos);
		String newNumber = "";
		// Four or more integer digits are needed before any comma is inserted.
		if (pointPos > 3) {
			if ( pointPos % 3 != 0 ) {
				newNumber = absnumber.substring(0,  pointPos % 3) + ",";
				for (int i = 0; i < pointPos/3-1; i++) {
					newNumber = newNumber + absnumber.substring(pointPos % 3+i*3,pointPos % 3+(i+1)*3) + "," ;
				}
				newNumber = newNumber + absnumber.substring( pointPos -3, pointPos) + tailStr ;
			} else {
				// When the digit count is a multiple of three every group is full: "123456" gives
				// "123," from the loop and then "456".
				for (int i = 0; i < pointPos/3-1; i++) {
					newNumber = newNumber + absnumber.substring(i*3,(i+1)*3) + "," ;
				}
				newNumber = newNumber + absnumber.substring( pointPos -3, pointPos) + tailStr ;
			}
		}else { 
			newNumber = absnumber;
		}

		if (hasNag == 0) 
			retNumber ="-" + newNumber;
		else
			retNumber = newNumber;
		return retNumber;
	}
	
	
	/*
	 * Removes all commas from the string.
	 * */	
	public static String removeDH(String numValue)
	{
        try {
            int indexOfDH = 0;
            // Removes commas one at a time until indexOf finds none, so "1,234,567" becomes
            // "1234567"; null or empty input is returned as is.
            if(numValue != null && numValue.length()>0) {
                indexOfDH = numValue.indexOf(",");
                while(indexOfDH >=0)
                {
                    numValue = numValue.substring(0, indexOfDH) + numValue.substring(indexOfDH + 1);
                    indexOfDH = numValue.indexOf(",");
                }
                return numValue;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The finally return runs on every path, so the method never throws and, after an
            // exception, returns the string with the commas removed so far.
            return numValue;
        }
		
	}
	
	public static String Decode(String str) {
		if (str == null || str.trim().equals("")){
			return str;
		}
		try {
            // The one-argument URLDecoder.decode uses the platform default charset and turns '+'
            // into a space; a malformed escape prints the error and yields the text "null".
            str = URLDecoder.decode(str);
            
		} catch (Exception e) {
			System.out.println(e.toString());
			return "null";
		}
		return str;
	}//Decode
	
	public static String trim(String strStr) {
		String sResult = " ";
		// Null or empty input gives a single blank rather than an empty result; anything else is
		// trimmed, so input made only of blanks trims down to nothing.
		if(strStr != null && strStr.length()>0) {
			sResult = strStr.trim();
		} else {
			sResult = " ";
		}
		return sResult;
	}
        
   
   	/**
   	 * Splits the trimmed string at every occurrence of the given character.
   	 * @param strStr string to split
   	 * @param chr separator
   	 * @return the parts
   	 */
    @SuppressWarnings("unchecked")
	public static Vector splitString(String strStr, char chr) {
		// Returns an empty Vector for null or empty input. The trimmed text is cut at each
		// separator and the remainder after the last one is always added, so "a,,b" with ',' gives
		// [a, , b] and "a," ends with an empty element.
		Vector vStr = new Vector();
		if(strStr != null && strStr.length()>0) {
			strStr = strStr.trim();
			int indexOfDH = 0;
			try {
                for (indexOfDH = strStr.indexOf(chr); indexOfDH >= 0; indexOfDH = strStr.indexOf(chr)) {
                    vStr.add(strStr.substring(0, indexOfDH));
                    strStr = strStr.substring(indexOfDH + 1);
                }
                vStr.add(strStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
		} // end if
		return vStr;
	}
		
	/**
	 * Splits the trimmed string at carriage returns.
	 * @param strStr string to split
	 * @return the parts
	 */
	public static Vector splitString(String  strStr) {
		char chr = '\r';
		// Because the two-argument form trims first, a trailing carriage return is removed before
		// splitting and produces no empty last element.
		return splitString(strStr, chr);
	}

    // converts an amount to Chinese numerals
    public static String doubleToChinese(double je){
    	String[] chinese = new String[10];
        chinese[0]="\ufffd\ufffd";
        chinese[1]="";
        chinese[2]="\ufffd\ufffd";
        chinese[3]="\ufffd\ufffd";
        chinese[4]="\ufffd\ufffd";
        chinese[5]="\ufffd\ufffd";
        chinese[6]="";
        chinese[7]="\ufffd\ufffd";
        chinese[8]="\ufffd\ufffd";
        chinese[9]="\ufffd\ufffd";
        // plain digits, as Double.toString gives them below ten million and above 0.001
        String str=BigDecimal.valueOf(je).stripTrailingZeros().toPlainString();
        if(str.indexOf(".")<0) str=str+".0";
        // integer part
        String tmpstr = str.substring(0,str.indexOf("."));
        String result = "";
        // More than four integer digits are split into a high part and the last four, each
        // rendered by fourdigit with a string between them; the high part must fit
        // Integer.parseInt or a NumberFormatException is thrown.
        if(tmpstr.length() > 4){
        	result = result + fourdigit(tmpstr.substring(0,tmpstr.length()-4))+"\ufffd\ufffd";
            // A zero at the start of the low four digits, when they are not all zero, gets an
            // extra string because fourdigit drops that leading zero: 10500 splits into "1" and
            // "0500", and fourdigit sees only "500".
            if(tmpstr.charAt(tmpstr.length() - 4)-48== 0
                && (Integer.parseInt(tmpstr.substring(tmpstr.length()-4,tmpstr.length())) != 0)) {
                result = result + "\ufffd\ufffd";
            }  
            result = result + fourdigit(tmpstr.substring(tmpstr.length()-4,tmpstr.length()));
                                    
        }else{
            result = result + fourdigit(tmpstr.substring(0,tmpstr.length()));
        }
        // fractional part, digit by digit
        tmpstr = str.substring(str.indexOf(".") + 1);
        // A fraction made only of zeros, such as the appended ".0", adds nothing; otherwise each
        // digit is looked up in the table in turn.
        if(!tmpstr.matches("0+")){
            result = result + "\ufffd\ufffd";
            for(int i=0;i<tmpstr.length();i++){
                result = result + chinese[Integer.parseInt(tmpstr.substring(i,i+1))];
            }
        }    	
        return result;
    }
    /**
     * Renders one to four digits from the table after Integer.parseInt strips leading zeros, so
     * "0500" is handled as the three-digit "500" and "0000" yields an empty string. Zero digits
     * are skipped, and a nonzero digit that directly follows a zero gets a separator string in
     * front, so "1005" and "1050" each get one separator.
     */
    public static String fourdigit(String tmpstr){
        String str = "";
        
    	String[] chinese = new String[10];
        chinese[0]="\ufffd\ufffd";
        chinese[1]="";
        chinese[2]="\ufffd\ufffd";
        chinese[3]="\ufffd\ufffd";
        chinese[4]="\ufffd\ufffd";
        chinese[5]="\ufffd\ufffd";
        chinese[6]="";
        chinese[7]="\ufffd\ufffd";
        chinese[8]="\ufffd\ufffd";
        chinese[9]="\ufffd\ufffd";
        // drop leading zeros
        tmpstr = Integer.toString(Integer.parseInt(tmpstr));
        if(tmpstr.length() == 4){
            str = str + chinese[tmpstr.charAt(0) - 48]+""; 
            if(tmpstr.charAt(1) - 48 != 0){
                str = str + chinese[tmpstr.charAt(1) - 48]+"\ufffd\ufffd";
            }
            if(tmpstr.charAt(2) - 48 != 0){
                if(tmpstr.charAt(1) - 48 == 0){
                    str = str + "\ufffd\ufffd";
                }
                str = str + chinese[tmpstr.charAt(2) - 48]+"";
            }
            if(tmpstr.charAt(3) - 48 != 0){
                if(tmpstr.charAt(2) - 48 == 0){
                    str = str + "\ufffd\ufffd";
                }
                str = str + chinese[tmpstr.charAt(3) - 48];
            }
        }
        if(tmpstr.length() == 3){
            str = str + chinese[tmpstr.charAt(0) - 48]+"\ufffd\ufffd"; 
            if(tmpstr.charAt(1) - 48 != 0){
                str = str + chinese[tmpstr.charAt(1) - 48]+"";
            }
            if(tmpstr.charAt(2) - 48 != 0){
                if(tmpstr.charAt(1) - 48 == 0){
                    str = str + "\ufffd\ufffd";
                }
                str = str + chinese[tmpstr.charAt(2) - 48];
            }         
        }
        if(tmpstr.length() == 2){
            str = str + chinese[tmpstr.charAt(0) - 48]+"";  
            if(tmpstr.charAt(1) - 48 != 0){
                str = str + chinese[tmpstr.charAt(1) - 48];
            }        
        }
        if(tmpstr.length() == 1){
            if(tmpstr.charAt(0) - 48 != 0){
                str = str + chinese[tmpstr.charAt(0) - 48];
            }            
        }
        
    	return str;
    }
    
    /**
     * Keeps the text before the first blank with every '-' removed, so "12-34-56 x" gives
     * "123456"; input without a blank makes substring(0, -1) throw
     * StringIndexOutOfBoundsException.
     */
    public static String tidyDateString(String strDate) {
    	int posBlank = strDate.indexOf(" ");
    	String str1 = strDate.substring(0, posBlank);
    	StringBuffer str2 = new StringBuffer();
    	for(int i = 0 ; i < str1.length(); i++) {
    		if( str1.charAt(i) != '-') {
    			str2.append(str1.charAt(i));
    		}
    	}
    	return str2.toString();
    }
    
     /**
      * Same table and leading-zero removal as fourdigit for one or two digits: "05" is handled as
      * "5", a single nonzero digit is wrapped in a prefix and a suffix string, and "0" gives an
      * empty string.
      */
     public static String twodigit(String tmpstr){
        String str = "";
        
    	String[] chinese = new String[10];
        chinese[0]="\ufffd\ufffd";
        chinese[1]="";
        chinese[2]="\ufffd\ufffd";
        chinese[3]="\ufffd\ufffd";
        chinese[4]="\ufffd\ufffd";
        chinese[5]="\ufffd\ufffd";
        chinese[6]="";
        chinese[7]="\ufffd\ufffd";
        chinese[8]="\ufffd\ufffd";
        chinese[9]="\ufffd\ufffd";
        // drop leading zeros
        tmpstr = Integer.toString(Integer.parseInt(tmpstr));
        if(tmpstr.length() == 2){
            str = str + chinese[tmpstr.charAt(0) - 48]+"\ufffd\ufffd"; 
            if(tmpstr.charAt(1) - 48 != 0){
                str = str + chinese[tmpstr.charAt(1) - 48]+"\ufffd\ufffd";
            }
        }
        if(tmpstr.length() == 1){
            if(tmpstr.charAt(0) - 48 != 0){
                str = str + "\ufffd\ufffd" + chinese[tmpstr.charAt(0) - 48] + "\ufffd\ufffd";
            }            
        }
        
    	return str;
    }
     
     /**
     * Returns the string itself, or a single blank when it is null or empty.
     *
     * @param tmpstr
     * @return
     */
    public static String S_NULL(String tmpstr)
     {
         String str=" ";
         // equalsIgnoreCase("") is true only for the empty string, so a blank such as " " is
         // returned unchanged.
         if ( tmpstr != null && !tmpstr.equalsIgnoreCase("") ) return tmpstr;
         return str;
     }
     
     /**
     * Converts a numeric string to Chinese amount notation.
     *
     * @param input
     * @return
     */
    public static String numtochinese(String input)
     {
         String s1 = "";
         String s4 = "";
         String temp = "";
         String result = "";
         if(input == null)
             return "";
         temp = input.trim();
         try
         {
             // Parsed only as a check; the value is discarded, and text Float rejects, such as
             // "12a", makes the method return "".
             Float.parseFloat(temp);
         }
         catch(Exception e)
         {
             return "";
         }
         int len = 0;
         //First,we should parse the string to three substring.
         //like "5863.23" to "5863" , "." and "23"
         if ( temp.indexOf(".") == -1 )
             {
                 len = temp.length();
             }
         else
             {
                 len = temp.indexOf(".");
             }
         if( len > s4.length()-3 ) return "";
         int n1, n2 = 0;
         String num = "";
         String unit= "";
         // Walks the characters up to two places after the point, skipping the point itself at
         // index len.
         for(int i=0; i < temp.length() && i <= len+2; i++)
         {
             if( i == len ) continue; //"."   
             n1 = Integer.parseInt(String.valueOf(temp.charAt(i)));
             num = s1.substring(n1,n1+1);
             // The unit index counts from the right: the last integer digit gets len - (len - 1) +
             // 2 = 3, and the first and second decimals get 1 and 0.
             n1 = len - i + 2;
             unit= s4.substring(n1,n1+1);
             result = result.concat(num);
             result = result.concat(unit);
         }
         if( len == temp.length() || len == temp.length()-1 ) result = result.concat("\ufffd\ufffd");
         if( len == temp.length()-2 ) result = result.concat("\ufffd\ufffd\ufffd");
         return result;
     }
     
     /**
     * Cuts the date-time string at its marker, or returns "".
     *
     * @param datetime
     * @return
     */
    public final static String formatDatetime(String datetime)
     {
         String date = "";

        if ( datetime != null)
         {
             if( !(datetime.indexOf("") < 0 && datetime.indexOf("") < 0) )
                     return "";

             if ( datetime.indexOf("") >= 0 )
                 date = datetime.substring(0,datetime.indexOf(""));
             else
                 date = datetime;
         }

         return date;
     }
    /**
     * Returns the map value as a string, or "" when it is missing.
     *
     * @param map
     * @param id
     * @return
     */
    public static String getMapValue(Map map,String id)
     {
         // A key mapped to null and a missing key both give ""; a null map throws
         // NullPointerException.
         return map.get(id) == null ? "" : map.get(id).toString();
     }


}
