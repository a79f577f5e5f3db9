package database;

import model.LOVTimestamp;

/**
 * Stores when a list of values was last fetched, one timestamp per LOV oraseq and parameter
 * string.
 */
public interface LOVTimestampDataSource {

    void saveLOVTimestampData(LOVTimestamp lovTimestamp);

    LOVTimestamp getLOVTimestampData(String oraseq, String paramString);

    void deleteLOVTimestamp(String oraseq, String paramString);

    void deleteAllLOVTimestamp();
}
