package org.hibernate.dialect;

import java.sql.Types;

import org.hibernate.MappingException;
import org.hibernate.dialect.identity.IdentityColumnSupport;
import org.hibernate.dialect.identity.PostgreSQL81IdentityColumnSupport;

/**
 * Redshift dialect built on the PostgreSQL 8.2 dialect. It turns off sequences and CHECK
 * constraints, drops tablespace and ON UPDATE/ON DELETE clauses, and writes identity columns in
 * Redshift form.
 */
public class RedshiftDialect extends PostgreSQL82Dialect {
    @Override
    public boolean supportsSequences() {
        return false;
    }

    @Override
    public boolean supportsColumnCheck() {
        return false;
    }

    @Override
    public boolean supportsTableCheck() {
        return false;
    }

    /**
     * Returning null means no tablespace keyword is added to CREATE TABLE.
     */
    public String getCreateTableInTablespaceKeyword() {
        return null;
    }

    @Override
    public IdentityColumnSupport getIdentityColumnSupport() {
        // Each call returns a new anonymous subclass of the PostgreSQL 8.1 identity support, with
        // column DDL changed to Redshift's identity syntax.
        return new PostgreSQL81IdentityColumnSupport() {
            @Override
            public String getIdentityColumnString(int type) {
                // Types.BIGINT gets bigint and every other type gets int, so a BIGINT column
                // becomes "bigint not null identity".
                return (type == Types.BIGINT ? "bigint" : "int") + " not null identity";
            }

            @Override
            public String getIdentitySelectString(String table, String column, int type) {
                return super.getIdentitySelectString(table, column, type);
            }

            public String getIdentityColumnString(int type, int seedValue, int incrementValue) throws MappingException {
                // Seed and increment both -1 mean no explicit values, so the one-argument form
                // without seed or increment is used. Any other pair is written out, e.g. (5, 2)
                // gives "int not null identity(5, 2)".
                if(seedValue == -1 && incrementValue == -1)
                    return getIdentityColumnString(type);
                return (type == Types.BIGINT ? "bigint" : "int") + " not null identity(" + seedValue + ", " + incrementValue + ")";
            }
        };
    }

    /**
     * The empty string means foreign keys are generated without ON UPDATE or ON DELETE clauses.
     */
    public String getReferenceOnUpdateDeleteString(String onUpdate, String onDelete) {
        return "";
    }

    /**
     * Callers get an exception here instead of DDL, so schema updates that change column defaults
     * fail on this dialect.
     */
    public String getAlterColumnDefaultValueString(String columnName, String defaultValue) {
        throw new UnsupportedOperationException("No alter column default value supported by Dialect");
    }
}
