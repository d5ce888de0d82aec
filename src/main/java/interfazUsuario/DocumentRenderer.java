package interfazUsuario;

import java.awt.print.PrinterException;
import java.io.IOException;

import javax.swing.JEditorPane;

/*
 * Imprime el documento de un JEditorPane en la impresora elegida en el dialogo de impresion.
 */
public class DocumentRenderer {

	public void print(JEditorPane pane) throws IOException {
		try {
			pane.print();
		} catch (PrinterException e) {
			// PrinterIOException lleva el motivo en su causa
			throw new IOException(e.getCause() != null ? e.getCause().toString() : e.toString(), e);
		}
	}
}
