/*
 * Rates a device as low, middle or high quality (1, 2, 3) from its RAM size and GPU name.
 * judgeDeviceClass combines judgeRam with judgeGpu. judgeGpu lowercases the name, splits it into
 * tokens and picks a vendor parser from the leading tokens. Each parser scans later tokens for a
 * series or model number and maps ranges to a level. Parsers read numbers through the shared
 * static sValidNumber, so each read must directly follow the isValidInt call that set it.
 */
package com.tencent.hawk.bridge;

public class CheckDCLS {
	public static int QL_Low=1;
	public static int QL_Middle=2;
	public static int QL_High=3;
	// Holds the value parsed by the last successful isValidInt call
	private static int sValidNumber=0;
	
	
	/**
	 * Null or non-numeric input throws NumberFormatException and returns false, and the reset
	 * beforehand leaves sValidNumber at 0.
	 */
	private static boolean isValidInt(String v){
		boolean bRet = false;
		try{
			sValidNumber=0;
			sValidNumber = Integer.parseInt(v);
			bRet = true;
		}
		catch (NumberFormatException ex){
			bRet = false;
		}
		return bRet;
	}
	
	
	/**
	 * Uses the first integer token as the model. For example, "Adreno (TM) 540" gives tokens
	 * adreno, (tm), 540, which rates High. Below 330 is Low, 330–429 Middle, 430–499 High, 500–509
	 * Low, 510–529 Middle, and 530 and up High. No number leaves 0, which rates Low.
	 */
	private static int checkGPU_Adreno(String[] tokens){
		int nRet = QL_Low;
		int nGPUVersion = 0;
		for(int i = 1; i < tokens.length; i++){ 
			String v = tokens[i];
			if (isValidInt(v) == true){
				nGPUVersion = sValidNumber;
				break;
			}
		}
		if (nGPUVersion >= 500 ){
			if (nGPUVersion >= 600 ){
				nRet =QL_High;
			}
			else {
				if (nGPUVersion < 510){
					nRet = QL_Low;
				}
				else if (nGPUVersion < 530 ){
					nRet =QL_Middle;
				}
				else {
					nRet =QL_High;
				}
			}
		}
		else if (nGPUVersion >= 400){
			if( nGPUVersion < 430 ){
				nRet = QL_Middle;
			}
			else {
				nRet = QL_High;
			}
		}
		else if (nGPUVersion >= 300){
			if (nGPUVersion >= 330 ){
				nRet = QL_Middle;
			}
			else if (nGPUVersion >= 320 ){
				nRet = QL_Low;
			}
			else {
				nRet = QL_Low;
			}
		}
		else if (nGPUVersion >= 200) {
			if (nGPUVersion > 220){
				nRet = QL_Low;
			}
			else{
				nRet = QL_Low;
			}
		}
		else {
			nRet = QL_Low;
		}
		return nRet;
	}
	
	private static int checkGPU_PowerVR(String[] tokens){
		int nRet = QL_Low;
		int nGPUVersion = 0;
		String gpuSeries="";
		
		for(int i = 1; i < tokens.length; i++){ 
			String v = tokens[i];
			if(v == null || v.length() == 0){
				continue;
			}
			if (gpuSeries.equals("")==false){
				break;
			}
			// Longer prefixes are tested before "g" so that gx, gt and ge tokens are not taken as
			// the g series. Tokens with none of these prefixes, such as "rogue", are skipped.
			if( v.startsWith("sgx") == true){
				gpuSeries="sgx";
			}
			else if (v.startsWith("gt") == true){
				gpuSeries="gt";
			}
			else if (v.startsWith("ge") == true){
				gpuSeries="ge";
			}
			else if (v.startsWith("gx") == true){
				gpuSeries="gx";
			}
			else if (v.startsWith("g") == true){
				gpuSeries="g";
			}
			
			if (gpuSeries != ""){
				if (gpuSeries.equals("gx") || gpuSeries.equals("g")){
					// Only g and gx carry a number after the prefix. For example, "g6200" gives
					// 6200, below 6430 and so Low. gt, ge and sgx are rated by series alone.
					String tmpV = v.substring(gpuSeries.length());
					if (isValidInt(tmpV) == true){
						nGPUVersion = sValidNumber;						
					}
				}
				break;
			}
		}
		
		if (gpuSeries.equals("")==false){
			if (gpuSeries.equals("sgx")){
				nRet = QL_Low;
			}
			
			else if (gpuSeries.equals("g")){
				if( nGPUVersion > 0 ){
					if (nGPUVersion < 6430){
						nRet =  QL_Low;
					}
					else{
						nRet =	QL_Middle;
					}
				}
			}
			else if (gpuSeries.equals("gx")){
				if (nGPUVersion > 0){
					if(nGPUVersion < 6650){
						nRet = QL_Middle;
					}
					else{
						nRet = QL_High;
					}	
				}
			}
			else if (gpuSeries.equals("gt") || gpuSeries.equals("ge") ){
				nRet = QL_High;
			}
		}
		return nRet;
	}
	
	private static int checkGPU_Mali(String[] tokens){
		int nRet = QL_Low;
		int nGPUVersion = 0;
		String gpuSeries="";
		int nMPFlag=0;
		for(int i = 1; i < tokens.length; i++){ 
			String v = tokens[i];
			if(v == null || v.length() == 0){
				continue;
			}
			if (gpuSeries.equals("")==true){
				
				// The series comes from the first non-empty token after index 0 that starts with t
				// or g, and any g-series Mali rates High.
				if (v.startsWith("t") == true){
					gpuSeries="t";
				}
				else if(v.startsWith("g") == true){
					gpuSeries = "g";
				}
				
				if (gpuSeries.equals("t")){
					int first=0;
					int end=0;
					
					// Locate the first run of digits in the token
					for (int j = 0; j < v.length(); j++){
						char c = v.charAt(j);
						if (Character.isDigit(c) == true){
							// first == 0 doubles as "not found", which works because a t-series
							// token starts with a letter. For example, "t760" yields 760, rated
							// High, since 628–759 is Middle and below 628 is Low.
							if (first == 0 ){
								first = j;
							}
						}
						else{
							if (first != 0 && end  == 0){
								end = j;
								break;
							}
						}
					}
					
					if (end == 0){
						end = v.length();
					}
					
					if (end  > first  && end <= v.length()){
						String tmpV = v.substring(first,end);
						if (tmpV != null && tmpV.length() != 0)
						{
							if (isValidInt(tmpV)){
								nGPUVersion = sValidNumber;
							}
						}
					}
				}
			}
			
			if (nMPFlag == 0){
				// Reads the number after the last "mp" in a token, so "mp8" gives 8. Only the
				// first such match is kept.
				int mp_i = v.lastIndexOf("mp");
				if (mp_i >=0 && (mp_i + 2) < v.length()){
					String tmpV = v.substring(mp_i + 2);
					if (tmpV != null && tmpV.length() != 0){
						if (isValidInt(tmpV)){
							nMPFlag = sValidNumber;
						}
					}
				}
			}
		}
		
		if (gpuSeries.equals("g")){
			nRet = QL_High;
		}
		else {
			if (gpuSeries.equals("t")){
				if(nGPUVersion > 0){
					if (nGPUVersion < 628){
						nRet = QL_Low;
					}
					else if (nGPUVersion < 760){
						nRet = QL_Middle;
					}
					else{
						nRet =QL_High;
					}
				}
			}
		}
		return nRet;
	}
	
	private static int checkGPU_Tegra(String[] tokens){
		int nRet = QL_Low;
		int nGPUVersion = 0;
		boolean bVersionFlag = false;
		
		for(int i = 1; i < tokens.length; i++){ 
			String v = tokens[i];
			// The first integer token decides: above 4 is Middle, otherwise Low, so "NVIDIA Tegra
			// 3" gives Low. The tokens k1 and x1 give High, and no match leaves Low.
			if (isValidInt(v) == true){
				nGPUVersion = sValidNumber;
				bVersionFlag = true;
				if (nGPUVersion > 4){
					nRet = QL_Middle;
				}
				else{
					nRet = QL_Low;
				}
				break;
			}
			else{
				if (v.equals("k1") || v.equals("x1")){
					nRet = QL_High;
					bVersionFlag = true;
					break;
				}
			}
		}
		
		if (bVersionFlag == false){
			nRet = QL_Low;
		}
		
		return nRet;
	}
	
	public static int judgeGpu(String gpuName){
		int nRet = QL_Low;
		try{
			// Adjacent separators produce empty tokens, which the PowerVR and Mali parsers skip.
			// Unknown vendors and Vivante stay Low. Any exception, such as from a null gpuName, is
			// printed and also yields Low.
			String[] tokens = gpuName.toLowerCase().split("\\s|-|\\.|\\+|\\t|:");
			
			if (tokens == null || tokens.length == 0){
				nRet = QL_Low;
			}
			
			else if(tokens[0].contains("vivante")){
				nRet = QL_Low;
			}
			else if (tokens[0].equals("adreno")){
				nRet = checkGPU_Adreno(tokens);
			}
			
			else if (tokens[0].equals("powervr") || tokens[0].equals("imagination") || tokens[0].equals("sgx")){
				nRet = checkGPU_PowerVR(tokens);
			}
			
			else if (tokens[0].equals("arm") || tokens[0].equals("mali") || ( tokens.length > 1 && tokens[1].equals("mali"))){
				nRet = checkGPU_Mali(tokens);
			}
			else if(tokens[0].equals("tegra") || tokens[0].equals("nvidia")){
				nRet = checkGPU_Tegra(tokens);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return nRet ;
	}
	
	
	
	/**
	 * Only ramSize is used: 2499 to 3499 is Middle, above 3499 High, below 2499 Low.
	 */
	public static int judgeRam(int ramSize,int mCpuCores,int maxCpuClockRateMHz){
		int nRet = QL_Low;
		
		if (ramSize >= 2499){
			if (ramSize > 3499){
				nRet = QL_High;
			}
			else{
				nRet = QL_Middle;
			}
		}
		else{
			nRet = QL_Low;
		}
		return nRet;	
	}
	
	
	public static int judgeDeviceClass(int ramSize,int mCpuCores,int maxCpuClockRateMHz,String gpuName){
		int nRet = QL_Low;
		
		int nRamClass = judgeRam(ramSize,mCpuCores,maxCpuClockRateMHz);
		int nGpuClass =judgeGpu(gpuName);
		
		// Takes the lower of the two levels, so a RAM size of 4000 (High) with an Adreno 506 (Low)
		// rates Low.
		if (nRamClass >= nGpuClass){
			nRet = nGpuClass;
		}
		else{
			nRet = nRamClass;
		}
		return nRet;
	}
	
}
