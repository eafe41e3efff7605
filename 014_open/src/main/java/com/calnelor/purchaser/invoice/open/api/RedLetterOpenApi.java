/*
 * Declares the HTTP contract for a tenant's red-letter confirmation forms, which the Spring MVC
 * mappings and the Swagger 2 and OpenAPI 3 annotations both read. One GET looks up a form by the
 * number taken from its URL path. Three POSTs each take a JSON body: one updates a form by its
 * number, one applies for a form from a pre-application number, and one voids a pre-application.
 * Each body parameter carries @Validated, so Spring runs bean validation on the request object
 * before any implementation is called. Every method also binds a required tenantCode path variable
 * alongside its own path.
 */
package com.calnelor.purchaser.invoice.open.api;

import com.calnelor.purchaser.invoice.open.domain.ApplyRedLetterRequest;
import com.calnelor.purchaser.invoice.open.domain.ClaimRequest;
import com.calnelor.purchaser.invoice.open.domain.RedLetterDTO;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.domain.VoidPreApplyRedRequest;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Tag(name = "进项红字认确认单相关接口")
public interface RedLetterOpenApi {
    /**
     * 查询红字确认单
     */
    @ApiOperation(value = "查询红字确认单", notes = "查询红字确认单", response = Response.class
            , authorizations = @Authorization(value = "xforce-saas-token")
            , tags={ "RedLetterApi" })
    @ApiResponses(value = {
        @ApiResponse(
                code = 200,
                message = "OK",
                response = Response.class
        )
    })
    @Operation(summary = "根据红字确认单编号查询红字确认单")
    @RequestMapping(value = "/redLetter/queryRedLetter/{redLetterNumber}",
        produces = { "application/json" },
        method = RequestMethod.GET)
    Response<RedLetterDTO> queryRedLetter(@ApiParam(value = "tenantCode",required=true)@PathVariable("tenantCode") String tenantCode
                ,@Parameter(description = "红字确认单编号", required = true) @PathVariable("redLetterNumber") String redLetterNumber);


    /**
     * 更新红字确认单
     */
    @ApiOperation(value = "根据红字确认单编号更新红字确认单", notes = "根据红字确认单编号更新红字确认单", response = Response.class
            , authorizations = @Authorization(value = "xforce-saas-token")
            , tags={ "RedLetterApi" })
    @ApiResponses(value = {
            @ApiResponse(
                    code = 200,
                    message = "OK",
                    response = Response.class
            )
    })
    @Operation(summary = "根据红字确认单编号更新红字确认单")
    @RequestMapping(value = "/redLetter/action/update-red-letter-by-no",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<String> claim(@ApiParam(value = "tenantCode",required=true)@PathVariable("tenantCode") String tenantCode,@ApiParam(value = "request", required=true ) @Validated @RequestBody ClaimRequest request);


    /**
     * 根据预申请单编号申请红字确认单
     */
    @ApiOperation(value = "根据预申请单编号申请红字确认单", notes = "根据预申请单编号申请红字确认单", response = Response.class
            , authorizations = @Authorization(value = "xforce-saas-token")
            , tags={ "RedLetterApi" })
    @ApiResponses(value = {
            @ApiResponse(
                    code = 200,
                    message = "OK",
                    response = Response.class
            )
    })
    @Operation(summary = "根据预申请单编号申请红字确认单")
    @RequestMapping(value = "/redLetter/action/apply-red-letter",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<String> applyRedLetter(@ApiParam(value = "tenantCode",required=true)@PathVariable("tenantCode") String tenantCode,@ApiParam(value = "request", required=true ) @Validated @RequestBody ApplyRedLetterRequest request);



    /**
     * 根据预申请单编号作废预申请信息
     */
    @ApiOperation(value = "根据预申请单编号作废预申请信息", notes = "根据预申请单编号作废预申请信息", response = Response.class
            , authorizations = @Authorization(value = "xforce-saas-token")
            , tags={ "RedLetterApi" })
    @ApiResponses(value = {
            @ApiResponse(
                    code = 200,
                    message = "OK",
                    response = Response.class
            )
    })
    @Operation(summary = "根据预申请单编号作废预申请信息")
    @RequestMapping(value = "/redLetter/action/void-pre-apply-red",
            produces = { "application/json" },
            method = RequestMethod.POST)
    Response<String> voidPreApplyRed(@ApiParam(value = "tenantCode",required=true)@PathVariable("tenantCode") String tenantCode,@ApiParam(value = "request", required=true ) @Validated @RequestBody VoidPreApplyRedRequest request);

}
