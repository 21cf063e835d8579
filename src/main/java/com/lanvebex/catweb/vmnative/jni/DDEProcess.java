package com.lanvebex.catweb.vmnative.jni;

import java.io.IOException;

public final class DDEProcess {
	native static public boolean execAndWaitForInputIdle(String cmdline);
	
	static public void execAndWaitForInputIdle(String[] cmdarray) throws IOException {
		StringBuffer commandLine=new StringBuffer("");
		// Arguments are joined with single spaces; one holding a space is quoted: {"a", "b c"}
		// becomes a "b c".
		for(int i=0;i<cmdarray.length;i++) {
			if(i>0) { commandLine.append(" "); }
			if(cmdarray[i].indexOf(' ')>=0) { commandLine.append('"').append(cmdarray[i]).append('"'); }
			else { commandLine.append(cmdarray[i]); }
		}
		boolean isOk = execAndWaitForInputIdle(commandLine.toString());
		if(isOk==false) {
			throw new IOException("ERROR Creating Process "+commandLine);
		}
	}

}
