package interfazUsuario;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JTextArea;

/** Diese Klasse leitet ausgaben nuch an eine JTextArea um */   
public class txtOutputStream extends OutputStream {
	private JTextArea textControl;
                                                                                                       
    /** Konstruktor der Klasse    
      * @param control textControl an eine Ausgabe gesendet */     
    public txtOutputStream(JTextArea control){ 
    	textControl=control;
    }
                                                                                                       
    /** schreibt den uebergebenen Integer-Wert an die JTextArea */      
    public void write(int b) throws IOException { 
    	// Each byte becomes one char. No character decoding is done.
    	textControl.append(String.valueOf((char)b));
    }
    /** schreibt den uebergebenen Byte-Array an die JTextArea mit Zeiler umbruch*/      
    public void write(byte[] b) throws IOException { 
    	// Builds the text from the whole array, converting one byte per char.
    	String texto = "";
    	for (int i=0; i<b.length;i++) {
    		texto += String.valueOf((char)b[i]);
    	}
    	textControl.append(texto+"\n");
    }
    /** schreibt den uebergebenen Byte-Array an die JTextArea*/      
    public void write(byte[] b, int off, int len) throws IOException {
    	String texto = new String(b, off, len - 1, StandardCharsets.UTF_8);
    	textControl.append(texto+"\n");
    }
                                                        
}
