/*
 * Stand-in for Aspose.Words (com.aspose.words): its licence. No licence can be had here, so this
 * stand-in refuses every licence it is given.
 */
package com.aspose.words;

import java.io.InputStream;

public class License {
	public void setLicense(InputStream stream) throws Exception {
		throw new IllegalStateException("No Aspose.Words licence is available.");
	}
}
