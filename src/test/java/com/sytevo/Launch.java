package com.sytevo;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the phone's launcher does, saves a picture of its window to
 * target/screens/main.png and prints the texts on the screen. Run: stubs/serve.sh mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Activity activity = Screens.launch();
        Screens.settle(2000);
        View window = activity.getWindow().getDecorView();
        Screens.save(window, "main");
        System.out.println("Started " + activity.getClass().getName() + ", picture in target/screens/main.png\n"
                + Screens.texts(window));
    }
}
