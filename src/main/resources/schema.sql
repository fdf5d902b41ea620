-- Tables of the access-control service (MariaDB). A deployment's database also holds the encryption key row.
CREATE TABLE IF NOT EXISTS encryption_key (
  key_type VARCHAR(64) NOT NULL,
  sample_name VARCHAR(64) NOT NULL,
  key_value VARCHAR(255) NOT NULL,
  PRIMARY KEY (key_type, sample_name)
);
CREATE TABLE IF NOT EXISTS users (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  first_name VARCHAR(100) NOT NULL,
  last_name VARCHAR(100) NOT NULL,
  email VARCHAR(255) NOT NULL UNIQUE,
  password VARBINARY(512),
  created_by BIGINT,
  disabled TINYINT NOT NULL DEFAULT 0,
  access_token VARBINARY(512)
);
CREATE TABLE IF NOT EXISTS user_info (
  user_id BIGINT NOT NULL PRIMARY KEY,
  avatar_url VARCHAR(1024),
  contact_number VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS user_preferences (
  user_id BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL,
  value VARCHAR(4000),
  PRIMARY KEY (user_id, name)
);
CREATE TABLE IF NOT EXISTS group_type (
  id BIGINT NOT NULL PRIMARY KEY,
  name VARCHAR(255) NOT NULL
);
CREATE TABLE IF NOT EXISTS user_group (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  group_name VARCHAR(255) NOT NULL UNIQUE,
  description VARCHAR(1024),
  group_type_id BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS user_group_user (
  user_id BIGINT NOT NULL,
  group_id BIGINT NOT NULL,
  PRIMARY KEY (user_id, group_id)
);
CREATE TABLE IF NOT EXISTS feature_group (
  id BIGINT NOT NULL PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  parent_feature_group_id BIGINT
);
CREATE TABLE IF NOT EXISTS feature_group_group_type (
  feature_group_id BIGINT NOT NULL,
  group_type_id BIGINT NOT NULL,
  PRIMARY KEY (feature_group_id, group_type_id)
);
CREATE TABLE IF NOT EXISTS feature (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  feature_name VARCHAR(255) NOT NULL,
  description VARCHAR(1024),
  feature_group_id BIGINT NOT NULL,
  UNIQUE (feature_group_id, feature_name)
);
CREATE TABLE IF NOT EXISTS feature_resource_type (
  feature_id BIGINT NOT NULL,
  resource_type_id INT NOT NULL,
  PRIMARY KEY (feature_id, resource_type_id)
);
CREATE TABLE IF NOT EXISTS user_group_feature (
  group_id BIGINT NOT NULL,
  feature_id BIGINT NOT NULL,
  permission_id INT NOT NULL,
  PRIMARY KEY (group_id, feature_id)
);
CREATE TABLE IF NOT EXISTS user_resource (
  user_id BIGINT NOT NULL,
  resource_id BIGINT NOT NULL,
  resource_type_id INT NOT NULL,
  PRIMARY KEY (user_id, resource_type_id, resource_id)
);
CREATE TABLE IF NOT EXISTS acl_resource_feature (
  feature_id BIGINT NOT NULL,
  resource_id BIGINT NOT NULL,
  resource_type_id INT NOT NULL,
  PRIMARY KEY (feature_id, resource_type_id, resource_id)
);
CREATE TABLE IF NOT EXISTS user_api_settings (
  user_id BIGINT NOT NULL PRIMARY KEY,
  ip_address_check_enabled BOOLEAN NOT NULL DEFAULT FALSE,
  max_request_enabled BOOLEAN NOT NULL DEFAULT FALSE,
  max_request BIGINT
);
CREATE TABLE IF NOT EXISTS user_whitelisted_ip (
  ip_address VARCHAR(64) NOT NULL,
  user_id BIGINT NOT NULL,
  PRIMARY KEY (ip_address, user_id)
);
