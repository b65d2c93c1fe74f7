CREATE TABLE IF NOT EXISTS tsys_branch (
    branch_id varchar(128) not null,
    cust_code varchar(255),
    org_id varchar(255),
    tenant_id varchar(255),
    logo varchar(255),
    creator varchar(255),
    create_date int,
    country varchar(255),
    branch_name varchar(255),
    currency varchar(255),
    address varchar(255),
    last_modify_date int,
    last_modifier varchar(255),
    primary key (branch_id)
) DEFAULT CHARSET=utf8mb4;
