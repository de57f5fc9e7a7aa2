/*
 * Reads a whole text file into one string using the platform default charset; any error returns an
 * empty string.
 */
package alribex.effectsmaker.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class JsonFileManager {
    public static String readJsonFile(String filePath) {
        String result = "";
        try {
            FileInputStream inputStream = new FileInputStream(new File(filePath));
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line breaks, so the lines "{" and "}" become "{}".
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            inputStream.close();
            result = builder.toString();
        } catch (Throwable t) {
        }

        return result;
    }
}
