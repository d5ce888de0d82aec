/*
 * Tests the file copy Utilidades uses for downloads: a copy from a stream that fails on its first
 * read must clear estadoEnDescarga, and a copy on an interrupted thread must stop with
 * InterruptedIOException before all 100000 bytes are written.
 */
package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.HeadlessException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import org.junit.Test;

/*
 * La copia de un fichero descargado: un error o una cancelacion la terminan.
 */
public class DescargaTest {

	@Test
	public void unaCopiaFallidaDejaDeEstarEnDescarga() throws Exception {
		File f = File.createTempFile("descarga", ".zip");
		f.deleteOnExit();
		InputStream cortado = new InputStream() {
			public int read() throws IOException {
				throw new IOException("conexion cortada");
			}
		};
		Utilidades.idioma = "es_ES";
		Utilidades.estadoEnDescarga = true;
		try {
			// run() is called on the test thread, so the flag can be checked as soon as it
			// returns.
			new Utilidades.ThreadCopiarFichero(cortado, f, null, null).run();
		} catch (HeadlessException e) { /* el aviso del error */ }
		assertFalse(Utilidades.estadoEnDescarga);
	}

	@Test
	public void unaCopiaInterrumpidaSeCorta() throws Exception {
		File f = File.createTempFile("descarga", ".zip");
		f.deleteOnExit();
		// The interrupt is set before the copy starts.
		Thread.currentThread().interrupt();
		try {
			Utilidades.copiarFichero(new ByteArrayInputStream(new byte[100000]), f);
			fail("copia completa");
		} catch (InterruptedIOException e) {
			assertTrue(f.length() < 100000);
		} finally {
			// Clears the interrupt flag so later code on this thread is not interrupted.
			Thread.interrupted();
		}
	}
}
