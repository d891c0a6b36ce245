/*
 * Reads a UTF-8 text asset through the context held by RuntimeController and returns all of its
 * lines joined into one string. readAssetText opens the asset, appends each line, then closes the
 * reader in finally. A read or close IOException is logged and then rethrown through sneakyThrow,
 * so the caller gets the checked exception even though no throws clause declares it.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetTextReader {
    private static String TAG = "AssetTools";
    
    /**
     * readLine drops line terminators, so an asset holding "a\nb" comes back as "ab", and an empty
     * asset yields "".
     */
    public static String readAssetText( final String assetPath ) {
        BufferedReader bufferedReader = null;
        final StringBuilder stringBuilder = new StringBuilder();
        final Context context = RuntimeController.getInstance().getContext();
        IOException failure = null;
        try {
            bufferedReader = new BufferedReader( new InputStreamReader( context.getAssets().open( assetPath ), "UTF-8" ));
            String str = bufferedReader.readLine();
            while( str != null ) {
                stringBuilder.append( str );
                str = bufferedReader.readLine();
            }
        } catch ( IOException e ) {
            failure = e;
            RuntimeController.getInstance().error( TAG, String.format( "An exception occurred while reading asset text file: %s", assetPath ), e );
        } finally {
            if (  bufferedReader != null  ) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    // A close failure replaces any earlier read failure, so only the later
                    // exception reaches the caller.
                    failure = e2;
                    RuntimeController.getInstance().error( TAG, String.format( "An exception occurred while reading asset text file: %s", assetPath ), e2 );
                }
            }
            // Read and close failures are passed on to the caller unchecked.
            if (  failure != null  )
                throw sneakyThrow( failure );
        }
        return stringBuilder.toString();
    }

    /**
     * The cast to the type variable T is erased at runtime, so a checked exception escapes
     * undeclared; the RuntimeException return type only lets callers write "throw".
     */
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( final Throwable thrown ) throws T {
        throw (T) thrown;
    }
}
