package pt.jaltaren.translator.business.io.exception;

import java.io.File;

public class UnsupportedFileTypeException extends FileIOUserException {

	private static final long serialVersionUID = -4631982369102470429L;

	/**
	 * To create an instance of this {@link FileIOUserException} subclass, one must provide which file type was requested and is not supported.
	 * 
	 * @param filePath
	 *            The file system path for the unsupported file (where the call was invoked and resulted in an exception being generated).
	 */
	public UnsupportedFileTypeException(String filePath) {
		// The given path is used as it stands, unlike the File constructors, which keep only the
		// name.
		super(filePath + " is not a supported mimetype.");
	}

	/**
	 * To create an instance of this {@link FileIOUserException} subclass, one must provide which file type was requested and is not supported.
	 * 
	 * @param file
	 *            The file in question.
	 */
	public UnsupportedFileTypeException(File file) {
		super(getUnsupportedFileErrorString(file, null));
	}

	/**
	 * To create an instance of this {@link FileIOUserException} subclass, one must provide which file type was requested and is not supported, along with a reason of why that file
	 * type is not supported.
	 * 
	 * @param file
	 *            The file that is not supported.
	 * @param reason
	 *            The reason of why that file type is not supported.
	 */
	public UnsupportedFileTypeException(File file, String reason) {
		super(getUnsupportedFileErrorString(file, reason));
	}

	/**
	 * Generates a unified error message when one tries to generate an {@link UnsupportedFileTypeException}.
	 * 
	 * @param file
	 *            The file that is not supported.
	 * @param reason
	 *            An eventual reason of why it is not supported (may be null).
	 * @return The string that describes the error.
	 */
	private static String getUnsupportedFileErrorString(File file, String reason) {
		// Only the file name goes into the message, not the path. With file "a.pdf" and reason "x"
		// the text is "File a.pdf is not supported.Reason:x", with no space after either period.
		StringBuilder builder = new StringBuilder();

		if (file != null) {
			builder.append("File ");
			builder.append(file.getName());
			builder.append(" is not supported.");
		} else {
			// A null file still yields a message rather than failing while the exception is being
			// built.
			builder.append("null files are not supported.");
		}
		if (reason != null) {
			builder.append("Reason:");
			builder.append(reason);
		}

		return builder.toString();
	}
}
