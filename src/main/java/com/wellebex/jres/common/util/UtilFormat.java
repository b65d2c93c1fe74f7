package com.wellebex.jres.common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class UtilFormat {

    public static final long serialVersionUID = 1L;

    /**
     * Upper-cases the first character.
     * @param source
     * @return
     */
    public static String format_Aaa(String source){
        if(source==null)return null;
        if(source.equals(""))return "";

        String a = source.substring(0,1);
        a = a.toUpperCase();
        return a+source.substring(1);
    }

    /**
     * Parses a long.
     * @return 0 when null or not a number
     */
    public static long parseLong(String param){
        long l=0;
        if(param==null) return l;
        try{
            l    =   Long.parseLong(param);
        }catch(Exception e){}
        return l;
    }

    public static float parseFloat(String param){
        float l=0.0f;
        try{
            l    =   Float.parseFloat(param);
        }catch(Exception e){}
        return l;
    }

    public static int parseInt(String param){
        int l=0;
        try{
            l    =   Integer.parseInt(param);
        }catch(Exception e){}
        return l;
    }

    public static double parseDouble(String param){
        double l=0.0;
        try{
            l    =   Double.parseDouble(param);
        }catch(Exception e){}
        return l;
    }


    /**
     * Converts a string to BigDecimal, null when empty or invalid.
     * @param s
     * @return
     */
    public static BigDecimal formatBigDecimal(String s){
        BigDecimal result=null;
        try{
            if(s!=null && !s.equals("")){
                result=new BigDecimal(s);
            }
        }catch(Exception e){}
        return result;
    }
    /**
     * Rounds the value to the given number of decimal places.
     * @param value
     * @param xsws number of decimal places
     * @return
     */
    public static BigDecimal formatBigDecimal(BigDecimal value,int xsws){
        BigDecimal result=null;
        try{
            if(value!=null){
                result=value.setScale(xsws,4);
            }
        }catch(Exception e){}
        return result;
    }

    /**
     * Replaces null elements of the list with "".
     * @param al
     */
    public static void formatArrayList(ArrayList al){
        for(int i=0;i<al.size();i++){
            if(al.get(i)==null){
                al.set(i,"");
            }
        }
    }

    public static String formatStringArrayValue(String[] str,int i){
        String value="";
        try{
            if(str[i]!=null) value= str[i];
        }catch(Exception ex){
        }
        return value;
    }

    /**
     * Tells whether the string is neither null nor empty.
     * @param param
     * @return
     */
    public static boolean isStringNotEmpty(String param){
        boolean l=true;
        try{
            if (param==null) {
                l=false;
            }else if (param.equals("")) {
            	 l=false;
            }
        }catch(Exception e){}
        return l;
    }

    // marker that surrounds variable names in a template
    public static final String WORD_SIGNAL="";

    /**
     * Replaces the marked variable key in source with value.
     * @param source
     * @param key
     * @param value
     * @return
     */
    public static String wordReplace(String source,String key,String value){
        String signal = WORD_SIGNAL;
        String res = source;
        res = res.replace(signal+key+signal,value);
        return res;
    }
    /**
     * Collects the marked variable names in source.
     * 
     * @param source
     * @return
     */
    public static String[] wordGetSignVar(String source){
        String signal = WORD_SIGNAL;
        StringTokenizer st = new StringTokenizer(source,signal);
        // a template that starts with the marker starts with a variable: the tokenizer drops the empty text before it
        boolean varFlag = !(signal.length() > 0 && source.startsWith(signal));
        String res[] = new String[(st.countTokens() + (varFlag ? 0 : 1))/2];
        int count = 0;
        String temp = null;
        while(st.hasMoreTokens()){
            varFlag = !varFlag;
            temp = st.nextToken();
            if(varFlag) res[count++] = temp;
        }
        return res;
    }
    /**
     * Turns null into "" and trims.
     * @param src
     * @return
     */
    public static String trimNull(String src){
        return (src==null?"":src).trim();
    }
    /**
    * Builds a zero pattern: the integer part of patten gives the number of
    * integer zeros, its first decimal digit the number of decimal zeros.
    * @param patten
    * @return
    */
   public static String formatZero(double patten){
       String zero="000000000000000000000000000000";
       String formatted = zero.substring(30 - (int)patten);
       int dotNum = (int)((patten*10)%10);
       if(dotNum>0){
           formatted = formatted+"."+zero.substring(30-dotNum);
       }
       return formatted;
   }
   /**
    * Formats a number, padding the decimals with zeros.
 * @param num 
 * @return
    */
   public static String formatNum(double num, int intDigit, int dotDigit){
       String zero="000000000000000000000000000000";
       String dotNum = "";
       // plain digits: String.valueOf gives 1.0E7 from ten million and 1.0E-4 below 0.001
       String numStr = BigDecimal.valueOf(num).stripTrailingZeros().toPlainString();
       if (numStr.indexOf(".") == -1) numStr = numStr + ".0";
       if (numStr.indexOf(".") != -1) {
           dotNum= numStr.substring(numStr
							.indexOf(".") + 1);
       }
       if (dotNum.length() < dotDigit) {
           dotNum = dotNum + zero.substring(30-(dotDigit-dotNum.length()));
       }
       String formatted = zero.substring(30-intDigit)+"."+zero.substring(30-dotDigit);
       if (num != 0) {
           formatted = numStr.substring(0, numStr
						.indexOf("."))
					+ "." + dotNum;
       }
       return formatted;
   }
   /**
    * Formats a number, padding the decimals with zeros.
 * @param num
 * @return
    */
   public static String formatNum(float num,int intDigit,int dotDigit){
       String zero="000000000000000000000000000000";
       String dotNum = "";
       String numStr = new BigDecimal(String.valueOf(num)).stripTrailingZeros().toPlainString();
       if(numStr.indexOf(".")==-1) numStr = numStr + ".0";
       if(numStr.indexOf(".")!=-1)
           dotNum = numStr.substring(numStr.indexOf(".")+1);
       if(dotNum.length()<dotDigit){
           dotNum = dotNum + zero.substring(30-(dotDigit-dotNum.length()));
       }
       String formatted = zero.substring(30-intDigit)+"."+zero.substring(30-dotDigit);;
       if(num!=0){
           formatted = numStr.substring(0,numStr.indexOf("."))+"."+dotNum;
       }
       return formatted;
   }
   /**
    * Pads the string with zeros up to totleNum characters.
 * @param src
 * @param totleNum
 * @param direct 0 pads on the left, 1 pads on the right
 * @return
    */
   public static String appendZero(String src,int totleNum,int direct){
       String zero="000000000000000000000000000000";
       String tar = new String(src);
       if(totleNum>src.length()){
           if(direct==0){
               tar = zero.substring(30-(totleNum-src.length())) + tar;
           }else if(direct==1){
               tar = tar + zero.substring(30-(totleNum-src.length()));
           }
       }
       return tar;
   }
   
   
   /**
    * Formats the number with the given DecimalFormat pattern; 0 gives "0".
    * @param data
    * @param partten
    * @return
    */
   public static String formatData(double data, String partten){
	   String sstatn = partten;
	   if(data==0) {
		   return "0";
	   }else{
		   DecimalFormat format = new DecimalFormat(partten);
	       sstatn = format.format(data);
	       return sstatn;
	   }
   }
   
   /**
    * Formats the number with the given DecimalFormat pattern; 0 gives "0".
    * @param data
    * @param partten
    * @return
    */
   public static String formatData(float data, String partten){
	   String sstatn = partten;
	   if(data==0) {
		   return "0";
	   }else{
		   DecimalFormat format = new DecimalFormat(partten);
			   sstatn = format.format(data);
			   return sstatn;
		   }
   }
   
   
   /**
    * Formats the number with the given DecimalFormat pattern; 0 gives "0".
    * @param data
    * @param partten
    * @return
    */
   public static String formatData(long data, String partten){
	   String sstatn = partten;
	   if(data==0) {
		   return "0";
	   }else{
		   DecimalFormat format = new DecimalFormat(partten);
			   sstatn = format.format(data);
			   return sstatn;
		    }
   }
   
   /**
    * Formats the object with the given DecimalFormat pattern.
    * @param data
    * @param partten
    * @return
    */
   public static String formatData(Object data, String partten){
	   String sstatn = partten;
	   DecimalFormat format = new DecimalFormat(partten);
	   sstatn = format.format(data);
	   return sstatn;
   }
   
   
   
   /**
    * Formats the data with the given pattern; "Double" and "Float" parse
    * a string first.
    * @param data
    * @param partten
    * @param type
    * @return
    */
   public static String formatData(Object data, String partten, String type){
	   String sstatn = partten;
	   if (type.equals("Double")){
		   double datas=Double.parseDouble((String)data);
		   return formatData(datas,partten);
	   }else if (type.equals("Float")){
		   float da = Float.parseFloat((String)data);
		   return formatData(da,partten);
	   }else{
		   DecimalFormat format = new DecimalFormat(partten);
		   sstatn = format.format(data);
		   return sstatn;
	   }
   }

}
