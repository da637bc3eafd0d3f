package com.galtebex;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.Property;

/** Collects the text of every log line, the mod's and the stand-in host's, as the game prints it. */
public class LogLines extends AbstractAppender {
    public final List<String> lines = new ArrayList<>();
    private int read;

    public LogLines() {
        super("lines", null, null, true, Property.EMPTY_ARRAY);
        start();
        Configurator.setRootLevel(Level.INFO);
        ((Logger) LogManager.getRootLogger()).addAppender(this);
    }

    @Override
    public void append(LogEvent event) {
        lines.add(event.getMessage().getFormattedMessage());
    }

    /** The lines logged since the last call. */
    public List<String> fresh() {
        List<String> fresh = List.copyOf(lines.subList(read, lines.size()));
        read = lines.size();
        return fresh;
    }
}
