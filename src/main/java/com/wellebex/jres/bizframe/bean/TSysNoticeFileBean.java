/*
 * Holds notice attachment data as five strings: a notice id, plus single and plural forms of a
 * file name and a file path, each with a getter and setter.
 */
package com.wellebex.jres.bizframe.bean;

public class TSysNoticeFileBean {
	
	 /**
	  * The fields are public, so code can read or assign them directly without going through the
	  * setters; both ways change the same value.
	  */
	 public String fileName;
	    
	    public String fileNames;
	    
	    public String noticeId;
	    
	    public String filePaths;
	    
	    public String filePath;
	    
	    public String getFileName() {
			return fileName;
		}

		public String getFileNames() {
			return fileNames;
		}

		public String getNoticeId() {
			return noticeId;
		}

		public String getFilePaths() {
			return filePaths;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public void setFileNames(String fileNames) {
			this.fileNames = fileNames;
		}

		public void setNoticeId(String noticeId) {
			this.noticeId = noticeId;
		}

		public void setFilePaths(String filePaths) {
			this.filePaths = filePaths;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
}
