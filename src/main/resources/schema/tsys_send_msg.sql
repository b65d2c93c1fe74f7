CREATE TABLE IF NOT EXISTS tsys_send_msg (
    id varchar(128) not null,
    routing_key varchar(255),
    push_data text,
    return_code varchar(255),
    approval_id varchar(255),
    push_date datetime,
    push_status varchar(255),
    return_msg text,
    primary key (id)
) DEFAULT CHARSET=utf8mb4;
