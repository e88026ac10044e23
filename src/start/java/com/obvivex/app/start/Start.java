package com.obvivex.app.start;

import com.obvivex.app.backend.BackendServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: the backend stand-in on 127.0.0.1, the app's settings pointed at it, then the
 * app run in Robolectric from its launcher intent (AppRun).
 */
public class Start {
    public static void main(String[] args) throws Exception {
        // Port 0 lets the system choose a free port.
        BackendServer server = BackendServer.start(0);
        // These are set before JUnitCore runs, so they are in place from the first step of AppRun.
        System.setProperty("obvivex.configUrl", server.configUrl());
        System.setProperty("obvivex.baseUrl2", server.baseUrl2());
        System.setProperty("obvivex.lineUrl", server.lineUrl());
        System.out.println("Backend stand-in on " + server.host());
        Result result = new JUnitCore().run(AppRun.class);
        // JUnitCore.run reports nothing by itself, so each failure trace is printed here.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        // Robolectric leaves a non-daemon thread behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
