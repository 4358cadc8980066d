// Stand-in for the outside helper that DGKitActivity sizes its file read buffer with: a file's length.
package kt4fsZ4;

import java.io.File;

public class Tfwmy2HNt {

	public static long LEwXd24Cz9EIrbwp3(File file) {
		return file.length();
	}
}
