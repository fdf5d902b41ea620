/*
 * Supplies data by running one fixed SQL query through Spring's SimpleJdbcTemplate against the
 * given data source, mapping each row with the given row mapper, so the result is the list of
 * mapped rows.
 */
package com.pubmatic.castrum.acl.cache;

import javax.sql.DataSource;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class SimpleJdbcDataAccessResourceImpl implements DataAccessResource {
    private String query;
    private ParameterizedRowMapper<?> mapper;
    private DataSource dataSource;

    public SimpleJdbcDataAccessResourceImpl(DataSource dataSource, String query, ParameterizedRowMapper<?> mapper) {
        this.query = query;
        this.mapper = mapper;
        this.dataSource = dataSource;
    }

    @Override
    public Object getData() throws DataAccessException {
        try {
        SimpleJdbcTemplate template = new SimpleJdbcTemplate(this.dataSource);
        return template.query(query, mapper);
        } catch (org.springframework.dao.DataAccessException ex) {
            // Spring's unchecked DataAccessException is wrapped in this package's
            // DataAccessException, the type that getData declares to its callers.
            throw new DataAccessException(ex);
        }
    }

}
