/*
 * Checks the DDL that RedshiftDialect and SnowflakeDialect make Hibernate write, without any
 * database. export builds metadata for one annotated entity, runs SchemaExport into a temporary
 * script file and returns its text for substring assertions. The Redshift test also calls the
 * dialect's identity column support directly, and a separate test expects an exception when a
 * column default is altered.
 */
package org.hibernate.dialect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.Types;
import java.util.EnumSet;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistry;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.dialect.identity.IdentityColumnSupport;
import org.hibernate.tool.hbm2ddl.SchemaExport;
import org.hibernate.tool.schema.TargetType;
import org.junit.Test;

public class DialectTest {

    @Entity
    public static class Identified {
        @Id
        @GeneratedValue(strategy = GenerationType.IDENTITY)
        Long id;
    }

    /**
     * The backticks make Hibernate quote the table name with the dialect's quote character, which
     * the Snowflake test expects to be a double quote.
     */
    @Entity
    @Table(name = "`Order`")
    public static class Sequenced {
        @Id
        @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seq")
        @SequenceGenerator(name = "seq", sequenceName = "order_seq", allocationSize = 1)
        Long id;
    }

    /** The DDL Hibernate writes for one entity, to a script and without a database. */
    private static String export(Class<? extends Dialect> dialect, Class<?> entity) throws Exception {
        // Turning off the JDBC metadata defaults lets Hibernate set up the dialect without opening
        // a connection, so no database or URL is needed.
        StandardServiceRegistry registry = new StandardServiceRegistryBuilder()
            .applySetting("hibernate.dialect", dialect.getName())
            .applySetting("hibernate.temp.use_jdbc_metadata_defaults", "false")
            .build();
        File script = File.createTempFile("ddl", ".sql");
        try {
            // Only create statements are written to the script. With formatting off, each
            // statement stays on one line, so the substring checks can match it.
            new SchemaExport().setFormat(false).setOutputFile(script.getPath()).createOnly(
                EnumSet.of(TargetType.SCRIPT),
                new MetadataSources(registry).addAnnotatedClass(entity).buildMetadata());
            return new String(Files.readAllBytes(script.toPath()), "UTF-8");
        } finally {
            // The temp file and the service registry are released even when the export throws.
            script.delete();
            StandardServiceRegistryBuilder.destroy(registry);
        }
    }

    @Test
    public void redshiftWritesIdentityColumns() throws Exception {
        String ddl = export(RedshiftDialect.class, Identified.class);
        assertTrue(ddl, ddl.contains("bigint not null identity"));

        IdentityColumnSupport support = new RedshiftDialect().getIdentityColumnSupport();
        // The three-int overload is looked up by reflection on the runtime class and invoked with
        // a SQL type and two ints. Traced from the asserts, 5 and 2 become identity(5, 2), while
        // -1 and -1 give a bare identity.
        Method withSeed = support.getClass().getMethod("getIdentityColumnString", int.class, int.class, int.class);
        assertEquals("int not null identity(5, 2)", withSeed.invoke(support, Types.INTEGER, 5, 2));
        assertEquals("bigint not null identity", withSeed.invoke(support, Types.BIGINT, -1, -1));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void redshiftRefusesToAlterColumnDefaults() {
        new RedshiftDialect().getAlterColumnDefaultValueString("c", "1");
    }

    @Test
    public void snowflakeWritesSequencesAndDoubleQuotes() throws Exception {
        String ddl = export(SnowflakeDialect.class, Sequenced.class);
        // allocationSize 1 shows up as increment 1, and the quoted table name comes out in double
        // quotes.
        assertTrue(ddl, ddl.contains("create sequence order_seq start 1 increment 1"));
        assertTrue(ddl, ddl.contains("create table \"Order\""));
    }
}
