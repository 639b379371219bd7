package com.jalvatia.geometry;

import java.awt.Desktop;
import java.io.File;
import java.lang.reflect.Method;

/**
 * binds handler methods to the platform's application menu through java.awt.Desktop; where the
 * platform has no such menu item nothing is bound
 */
public abstract class MenuBinder
{
    protected String commandString;
    protected Object controller;
    protected Method method;

    public MenuBinder(String commandString, Object controller, Method method)
    {
        this.commandString = commandString;
        this.controller = controller;
        this.method = method;
    }

    /**
     * handles one event of the application menu; true when it was taken
     */
    public abstract boolean handle(Object eventObject);

    /**
     * quits only when the bound method answers true
     */
    public static void bindQuit(final Object controller, final Method method)
    {
        if (supports(Desktop.Action.APP_QUIT_HANDLER))
            Desktop.getDesktop().setQuitHandler((e, response) -> {
                if (Boolean.TRUE.equals(invoke(controller, method)))
                    response.performQuit();
                else
                    response.cancelQuit();
            });
    }

    public static void bindAbout(final Object controller, final Method method)
    {
        if (supports(Desktop.Action.APP_ABOUT))
            Desktop.getDesktop().setAboutHandler(e -> invoke(controller, method));
    }

    public static void bindPreferences(final Object controller, final Method method)
    {
        if (supports(Desktop.Action.APP_PREFERENCES))
            Desktop.getDesktop().setPreferencesHandler(e -> invoke(controller, method));
    }

    /**
     * each file of an open-files event reaches the action as its own FileEvent
     */
    public static void bindOpenFile(final MenuBinder action)
    {
        if (supports(Desktop.Action.APP_OPEN_FILE))
            Desktop.getDesktop().setOpenFileHandler(e -> {
                for (File f : e.getFiles())
                    action.handle(new FileEvent(f.getPath()));
            });
    }

    /**
     * the open-file event handed to an action, read by getFilename()
     */
    public static final class FileEvent
    {
        private final String filename;

        public FileEvent(String filename)
        {
            this.filename = filename;
        }

        public String getFilename()
        {
            return filename;
        }
    }

    private static boolean supports(Desktop.Action action)
    {
        return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action);
    }

    private static Object invoke(Object controller, Method method)
    {
        try
        {
            return method.invoke(controller);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
