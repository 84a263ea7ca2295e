/*
 * Reads a file line by line, opening it lazily on the first readLine and returning each line
 * trimmed, with null at end of file or on any read error. close may be called at any time and
 * makes later readLine calls throw IllegalAccessException.
 */
package app.launcher;

import java.io.BufferedReader;
import java.io.FileReader;

public class LineReader {
    private String path;
    private BufferedReader reader;
    private boolean endOfFile;
    private boolean closed;

    public LineReader(String path) {
        super();
        this.path = null;
        this.reader = null;
        this.closed = false;
        this.endOfFile = false;
        this.path = path;
    }

    public String readLine() throws IllegalAccessException {
        if(this.closed) {
            throw new IllegalAccessException("Read a closed file");
        }
        if(this.endOfFile) {
            return null;
        }
        if(this.reader == null) {
            try {
                this.reader = new BufferedReader(new FileReader(this.path));
            }
            catch(Exception e) {
                // A file that cannot be opened marks end of file, so later calls return null
                // without retrying the open.
                this.endOfFile = true;
                if(this.reader != null) {
                    try {
                        this.reader.close();
                    }
                    catch(Exception e2) {
                    }
                }
            }
        }
        if(this.reader != null) {
            try {
                String line = this.reader.readLine();
                if(line != null) {
                    return line.trim();
                }
            }
            catch(Exception e) {
            }
        }
        return null;
    }

    public void close() {
        if(this.reader != null) {
            try {
                this.reader.close();
            }
            catch(Exception e) {
            }
        }

        this.closed = true;
    }
}
