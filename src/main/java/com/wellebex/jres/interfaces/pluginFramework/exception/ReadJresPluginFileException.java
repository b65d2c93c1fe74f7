/*
 * Checked framework error 260 whose only detail value is the given file name.
 */
package com.wellebex.jres.interfaces.pluginFramework.exception;

public class ReadJresPluginFileException extends FrameworkException
{

    private static final long serialVersionUID = 1L;

    public ReadJresPluginFileException(String fileName)
    {
        super("260", fileName);
    }

}
