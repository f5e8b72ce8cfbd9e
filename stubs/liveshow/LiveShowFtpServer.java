/*
 * Stand-in for the live show's FTP server: Apache FtpServer (ftpserver-core) serving one folder,
 * read-only, to one user. The folder holds a show's audio files under the paths its download
 * pattern gives (e.g. "fr/0.mp3" for "%s/%d.mp3") and, optionally, "<showId>_config.beacon.json".
 *
 * usage: java liveshow.LiveShowFtpServer <folder> [port] [username] [password]
 * Defaults: port 2121 and the app's built-in FTP username and password. Point the app at it with
 * the preferences "system-ftp-address" (this machine's address) and "system-ftp-port" (int).
 */
package liveshow;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public class LiveShowFtpServer {

    public static final int DEFAULT_PORT = 2121;
    public static final String DEFAULT_USERNAME = "<ftp-username>";
    public static final String DEFAULT_PASSWORD = "<ftp-password>";

    /**
     * Starts a server on the given port whose only user sees the folder as its root; stop it with
     * FtpServer.stop().
     */
    public static FtpServer start(File folder, int port, String username, String password) throws FtpException, FileNotFoundException {
        if (!folder.isDirectory()) {
            throw new FileNotFoundException(folder.getAbsolutePath());
        }

        final UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
        final BaseUser user = new BaseUser();
        user.setName(username);
        user.setPassword(password);
        user.setHomeDirectory(folder.getAbsolutePath());
        user.setAuthorities(Collections.emptyList());
        userManager.save(user);

        final ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setPort(port);

        final FtpServerFactory serverFactory = new FtpServerFactory();
        serverFactory.setUserManager(userManager);
        serverFactory.addListener("default", listenerFactory.createListener());

        final FtpServer server = serverFactory.createServer();
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java liveshow.LiveShowFtpServer <folder> [port] [username] [password]");
            System.exit(2);
        }
        final File folder = new File(args[0]);
        final int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        final String username = args.length > 2 ? args[2] : DEFAULT_USERNAME;
        final String password = args.length > 3 ? args[3] : DEFAULT_PASSWORD;

        final FtpServer server = start(folder, port, username, password);
        System.out.println("Serving " + folder.getAbsolutePath() + " over FTP on port " + port + " to user " + username);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }
}
